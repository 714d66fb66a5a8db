/*
 * Reveals one scratch card, whose index comes from the stored "id" and whose reward comes from the
 * stored "rew_amt<index>". Scratching past 40% hides the cover, records the claim in Firebase when
 * the card has a key, adds the reward to the locally stored balance and stamps the scratch time.
 * Unless all three cards are marked done, a 21-second countdown then blocks back navigation; a
 * handler loop that ticks once per second drives it. Share buttons copy the referral code and
 * offer a win or consolation message.
 */
package com.evvania.goearn.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.goearn.R;

import in.myinnos.androidscratchcard.ScratchCard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Scratch extends MainActivity {
    /**
     * timeout is the remaining wait in seconds, where 0 means back is allowed; card is the index
     * used by every rew_ key.
     */
    int timeout = 0, card;
    ScratchCard mScratchCard;
    TextView amt, won, cdown, txt1;
    ImageView img;
    /**
     * Holds the label used both on screen and in the win share text; its exact value "Better Luck
     * Next Time" decides which share button appears.
     */
    String amts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.apppink));
        getWindow().setStatusBarColor(getResources().getColor(R.color.apppink));

        amt = findViewById(R.id.amt);
        won = findViewById(R.id.won);
        txt1 = findViewById(R.id.text1);
        img = findViewById(R.id.scard);
        cdown = findViewById(R.id.countdown);
        card = getSharedInt("id");
        // The stored reward must parse as an int, or parseInt throws here. A value of 50 gives "50
        // coins", while 0 or a negative value shows the losing image and hides the amount views.
        int reward = Integer.parseInt(amts = getShared("rew_amt" + card));
        if (reward > 0) {
            amts += " coins";
            amt.setText(amts);
        } else {
            amts = "Better Luck Next Time";
            amt.setVisibility(View.GONE);
            won.setVisibility(View.GONE);
            img.setImageResource(R.drawable.scard4);
        }
        // Ticks once per second to count down the wait before leaving
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                // Reschedules before updating, so the loop keeps ticking once a second until the
                // destroyed check above ends it.
                handler.postDelayed(this, 1000);
                if (timeout > 0)
                    timeout--;

                if (timeout < 0)
                    timeout = 0;

                // After timeout is set to 21, the next tick shows "Please Wait... 20", and the
                // twenty-first tick reaches 0 and hides the countdown.
                if (timeout == 0) {
                    cdown.setVisibility(View.GONE);
                } else {
                    cdown.setVisibility(View.VISIBLE);
                    cdown.setText("Please Wait... " + timeout);
                }
            }
        }, 1000);

        findViewById(R.id.tell2).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", getShared(USER_PHONE));
            clipboard.setPrimaryClip(clip);
            sendToast("Invite Code Copied Successfully");
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Go Earn");
            String sAux = "I won many rewards with Go Earn App !"
                    + "\nDownload Go Earn & use my Referral Code : " + getShared(USER_PHONE) + " and earn like me.";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share"));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
        findViewById(R.id.tell1).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", getShared(USER_PHONE));
            clipboard.setPrimaryClip(clip);
            sendToast("Invite Code Copied Successfully");
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Go Earn");
            String sAux = "I won " + amts + " with Go Earn App !"
                    + "\nDownload Go Earn & use my Referral Code : " + getShared(USER_PHONE) + " and earn like me.";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share"));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
        mScratchCard = findViewById(R.id.scratchCard);
        mScratchCard.setOnScratchListener((scratchCard, visiblePercent) -> {
            // visiblePercent is a fraction, so this fires once more than 40% of the cover is
            // cleared.
            if (visiblePercent > 0.4) {
                mScratchCard.setVisibility(View.GONE);
                // A key of "0", which is also the default when the key is absent, skips both the
                // Firebase record and the done flag.
                if (!getShared("rew_key" + card, "0").equals("0")) {
                    // Writes under Scratch/<email>/<today as yyyyMMdd>/<key>, storing the amount
                    // followed by "-1", for example "50-1".
                    FirebaseAppHome.child("Scratch/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd") + "/" + getShared("rew_key" + card, "0")).setValue(getShared("rew_amt" + card, "0") + "-1");
                    putShared("rew_sta" + card, "1");
                }
                long amt = getSharedLong("rew_amt" + card);
                // The balance changes in preferences only: a stored 100 plus a 50-coin card
                // becomes "150", and a 0-coin card leaves it unchanged.
                putShared(USER_Balance, (getSharedInt(USER_Balance) + amt) + "");
                FirebaseLogin.child(getShared(USER_EMAIL) + "/lastScratch").setValue("" + genToken());
                putShared("lastearned2", "" + genToken());

                int g1 = Integer.parseInt(getShared("rew_sta0", "0"));
                int g2 = Integer.parseInt(getShared("rew_sta1", "0"));
                int g3 = Integer.parseInt(getShared("rew_sta2", "0"));

                // Each rew_sta flag becomes "1" once its card is claimed. While fewer than all
                // three are set, the 21-second wait applies; a scratch that completes the set
                // starts no wait.
                if (g1 + g2 + g3 < 3) {
                    timeout = 21;
                }

                findViewById(R.id.text).setVisibility(View.VISIBLE);
                findViewById(R.id.tell).setVisibility(View.VISIBLE);
                if (amts.equals("Better Luck Next Time")) {
                    findViewById(R.id.tell2).setVisibility(View.VISIBLE);
                    txt1.setText("Don't be sad!\nYou will win next time");
                } else {
                    findViewById(R.id.tell1).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (timeout > 0) {
            sendToast("Please Wait " + timeout + " Seconds");
        } else {
            // Back leads to ScratchCards only after the countdown has ended.
            startActivityFade(ScratchCards.class);
        }
    }

    /**
     * Subtracts the current yyyyMMddHHmmss value from a fixed 14-digit number, so later times give
     * smaller tokens. One second later the token is one lower. From second 59 to the next minute's
     * 00, the formatted value jumps by 41, so the token drops by 41.
     */
    public long genToken() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return Long.parseLong("30000000000000") - Long.parseLong(formatter.format(new Date()));
    }
}
