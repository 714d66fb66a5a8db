/*
 * Runs as the first-launch intro. It seeds default shared values and sets APP_INTRO to "Y" so
 * AuthSplash skips this screen afterwards. It then fades in the brand label and three more views
 * one second apart, and opens AuthLogin at four seconds.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvania.goearn.R;

import java.util.Random;

public class Authkms extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authkms);

        // Later writes replace earlier ones, so after this block daily_limit holds "3" and
        // daily_limits, a separate key, also holds "3".
        putShared("daily_limit","3");
        putShared("appUrl","APP URL");
        putShared("comp_whatsapp","919191919191");
        putShared("Refcoins","100");
        putShared("daily_limit","6");
        putShared("daily_limit","6");
        putShared("daily_limit","6");
        putShared("daily_limit","6");
        putShared("daily_limit","6");
        putShared("daily_limits","3");
        putShared("daily_limit","3");
        // nextInt(30) yields 0 through 29, stored as a string such as "17".
        putShared("rew_amt0",""+ new Random().nextInt(30));
        putShared("rew_amt1",""+new Random().nextInt(30));
        putShared("rew_amt2",""+new Random().nextInt(30));

        putShared("APP_INTRO","Y");

        // Each view gets its own Animation instance, so the staggered starts do not share one
        // animation's timing.
        Animation AnimKMLABS = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation AnimDREAM = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation AnimGROW = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation AnimTOGETHER = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        tv(R.id.kmlabs).setText(Html.fromHtml("ZX <font color=#0ea691>WORKS"));
        findViewById(R.id.kmlabs).startAnimation(AnimKMLABS);

        // The timeline is label at 0 ms, then dream at 1000, grow at 2000 and together at 3000.
        // Each view is made visible just before its fade starts.
        new Handler().postDelayed(() ->
        {
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
            findViewById(R.id.dream).startAnimation(AnimDREAM);
        },1000);

        new Handler().postDelayed(() ->
        {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
            findViewById(R.id.grow).startAnimation(AnimGROW);
        },2000);


        new Handler().postDelayed(() ->
        {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
            findViewById(R.id.together).startAnimation(AnimTOGETHER);
        },3000);

        // AuthLogin opens one second after the last fade begins.
        new Handler().postDelayed(() -> startActivityFade(AuthLogin.class),4000);
    }
}
