/*
 * Shows a splash page from the bundled assets and picks the next screen. If APP_INTRO is not "Y",
 * Authkms opens. Otherwise a fresh login check runs, or Home opens after five seconds. LOGIN_CACHE
 * and SPLASH_CACHE hold an hour stamp (yyyyMMddHH), and a network read is skipped while its stamp
 * equals the current hour. Independently of that choice, firebase_company copies the COMPANY
 * node's children into shared values and stamps SPLASH_CACHE.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

public class AuthSplash extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.apppink));
        getWindow().setStatusBarColor(getResources().getColor(R.color.apppink));

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        WebView wv = findViewById(R.id.splash);
        wv.setBackgroundResource(R.color.apppink);
        wv.loadUrl("file:///android_asset/index.html");

        // Authkms sets APP_INTRO to "Y", so the intro is shown only until it has run once.
        if(!getShared("APP_INTRO").equals("Y")) { startActivityFade(Authkms.class); }
        else
        {
            // A stamp saved during one clock hour matches until the hour changes, which moves this
            // check to the next launch in a new hour.
            if(!getShared("LOGIN_CACHE").equals(genDate("yyyyMMddHH")))
            {
                // Unlike AuthLogin's version, this lookup uses the saved email as the key without
                // swapping dots for commas. The saved password must equal the stored value
                // exactly, since no hash is computed here.
                firebase_login(getShared(USER_EMAIL),getShared(USER_PASSWORD));
            }
            else { new Handler().postDelayed(() -> startActivityFade(Home.class), 5000); }
        }

        // This check runs whichever screen was chosen above.
        if(!getShared("SPLASH_CACHE").equals(genDate("yyyyMMddHH")))
        {
            firebase_company();
        }
    }

    void firebase_login(String email,String password)
    {
        FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.hasChild(USER_PASSWORD))
                {
                    // Any mismatch, such as a password changed since it was saved, sends the user
                    // back to sign in.
                    if(snapshot.child(USER_PASSWORD).getValue().toString().equals(password))
                    {
                        Manage_Snapshot(snapshot);
                        startActivityFade(Home.class);
                    }
                    else
                    {
                        sendToast("Session Expired");
                        startActivityFade(AuthLogin.class);
                    }
                }
                else
                {
                    startActivityFade(AuthLogin.class);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
                startActivityFade(AuthLogin.class);
            }
        });
    }

    void firebase_company()
    {
        FirebaseAppHome.child(COMPANY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                for(DataSnapshot datasnapshot : snapshot.getChildren())
                {
                    // Each child becomes a shared key holding its value's string form. A child
                    // named daily_limit would replace the value Authkms set.
                    putShared(datasnapshot.getKey(),datasnapshot.getValue().toString());
                }
                // The stamp is written only after a successful read; onCancelled leaves it
                // unchanged, so the next launch retries.
                putShared("SPLASH_CACHE",genDate("yyyyMMddHH"));
            }
            @Override public void onCancelled(DatabaseError databaseError) { }
        });
    }
}
