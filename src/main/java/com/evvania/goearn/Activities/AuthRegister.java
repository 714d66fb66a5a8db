/*
 * Collects email, name, password and a phone number, refuses the email if its account node already
 * has a password, and otherwise writes a new node under FirebaseLogin before returning to
 * AuthLogin. The email and name fields start from GOOGLE_TEMP_EMAIL and GOOGLE_TEMP_NAME, which
 * AuthLogin fills when a Google account has no node yet. The consent sentence carries two
 * clickable spans that store a Title and Content pair and open Information.
 */
package com.evvania.goearn.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

public class AuthRegister extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authregister);
        tv(R.id.kmlabs).setText(Html.fromHtml("ZX <font color=#0ea691>WORKS"));

        // The span ranges below are hard-coded character offsets into this exact text. "Terms &
        // Condtions" starts at index 44 and is 17 characters long, giving the end 61. "Privacy
        // Policy" runs from 66 to 80. Any edit to the sentence must shift these numbers.
        SpannableString ss = new SpannableString("By Signing Up, You are hereby agreed to our Terms & Condtions and Privacy Policy.");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView)
            {
                // Information reads these two shared values to decide what to show.
                putShared("Title","Terms & Conditions");
                putShared("Content","terms");
                startActivityFadeNF(Information.class);
            }
            @Override public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
                // Only the underline is turned off; the superclass call still applies the link
                // colour.
                textPaint.setUnderlineText(false);
            }
        }, 44, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView)
            {
                putShared("Title","Privacy Policy");
                putShared("Content","privacy");
                startActivityFadeNF(Information.class);
            }
            @Override public void updateDrawState(TextPaint textPaint)
            {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        }, 66, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv(R.id.helptext).setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv(R.id.helptext).setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the coloured box that otherwise flashes over a tapped
        // span.
        tv(R.id.helptext).setHighlightColor(Color.TRANSPARENT);

        edt(R.id.col1).setText(getShared(GOOGLE_TEMP_EMAIL));
        edt(R.id.col2).setText(getShared(GOOGLE_TEMP_NAME));

        findViewById(R.id.nav_signin).setOnClickListener(view -> startActivityFade(AuthLogin.class));
        findViewById(R.id.register).setOnClickListener(view -> {
            // The checks run in order and stop at the first failure. The email only needs an "@".
            // The name needs at least 5 characters, so "Ann" fails. The password needs at least 6,
            // and the phone exactly 10.
            if (!edt(R.id.col1).getText().toString().contains("@"))
            {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Email");
            }
            else if (!(edt(R.id.col2).getText().toString().length()>4))
            {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Name");
            }
            else if (!(edt(R.id.col3).getText().toString().length()>5))
            {
                edt(R.id.col3).requestFocus();
                sendToast("Please Create Password");
            }
            else if (!(edt(R.id.col4).getText().toString().length()==10))
            {
                edt(R.id.col4).requestFocus();
                sendToast("Please Enter Phone Number");
            }
            else
            {
                // Disabling the button blocks a second submit while the read is pending; both
                // callback branches that stay on this screen re-enable it.
                findViewById(R.id.register).setEnabled(false);
                tv(R.id.register).setText("Please wait...");

                // The comma form is both the node key and the salt passed to hashPassword below,
                // matching the key AuthLogin uses when it checks the hash.
                String email=edt(R.id.col1).getText().toString().replace(".",",");
                FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot snapshot) {
                        // A node that exists but has no password child, such as a partly written
                        // one, falls to the else branch and has its children overwritten.
                        if(snapshot.hasChild(USER_PASSWORD))
                        {
                            findViewById(R.id.register).setEnabled(true);
                            tv(R.id.register).setText("Signup");
                            sendToast("Account Already Exist");
                        }
                        else
                        {
                            // Each child is written by its own setValue call. Only the password's
                            // hash is stored, never the typed text.
                            FirebaseLogin.child(email).child(USER_NAME).setValue(edt(R.id.col2).getText().toString());
                            FirebaseLogin.child(email).child(USER_PASSWORD).setValue(hashPassword(email, edt(R.id.col3).getText().toString()));
                            FirebaseLogin.child(email).child(USER_PHONE).setValue(edt(R.id.col4).getText().toString());
                            // The registration time is a 14-digit yyyyMMddHHmmss stamp passed
                            // through genDateEncDec before it is stored.
                            FirebaseLogin.child(email).child(USER_REGISTERED).setValue(genDateEncDec(genDate("yyyyMMddHHmmss")));
                            sendToast("Registration Complete");
                            startActivityFade(AuthLogin.class);
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        sendToast(databaseError.getMessage());
                        findViewById(R.id.register).setEnabled(true);
                        tv(R.id.register).setText("Signup");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to AuthLogin, the same target as the sign-in link.
        super.onBackPressed();
        startActivityFade(AuthLogin.class);
    }
}
