/*
 * Shows the user's referral code, which is the stored phone number, and lets the user copy or
 * share it. Tapping the code copies it. Tapping the share button also copies it, then opens the
 * system chooser with a ready-made invite message. The reward figure in the prompt comes from the
 * stored "Refcoins" value, and navigation sits between Nav7ExclusiveEarn and Nav9About at position
 * 8.
 */
package com.evvania.goearn.Activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav8Referral extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav8_referral);
        NavigationBar(Nav7ExclusiveEarn.class, Nav9About.class, 8);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        final TextView refcode = findViewById(R.id.refcode);
        final TextView sharetext = findViewById(R.id.sharetext);
        // The same USER_PHONE value is displayed, copied and put into the share text, so all three
        // stay in step.
        refcode.setText(getShared(USER_PHONE));

        // With a stored "Refcoins" of 50, the text reads "...You will get 50 coins when your
        // friend makes his first withdrawal."
        sharetext.setText("Share App link with your friends, You will get " + getShared("Refcoins") + " coins when your friend makes his first withdrawal.");

        findViewById(R.id.shareapp).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", getShared(USER_PHONE));
            // Copying before the chooser opens keeps the code on the clipboard even if the user
            // cancels the share.
            clipboard.setPrimaryClip(clip);
            sendToast("Invite Code Copied Successfully");
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Go Earn");
            String sAux = "I won many rewards with Go Earn App !"
                    + "\nDownload Go Earn & use my Referral Code : " + getShared(USER_PHONE) + " and earn like me.";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            // createChooser shows the picker every time instead of reusing a default target app.
            startActivity(Intent.createChooser(i, "Share"));
            // Replaces the default transition into the chooser with a fade.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        // Only copies the code; this tap starts no share intent.
        findViewById(R.id.refcode).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", getShared(USER_PHONE));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Invite Code Copied Successfully", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onBackPressed() {
        alert_quit();
    }

    /**
     * Yes closes the task's activities through finishAffinity; No only dismisses.
     */
    void alert_quit() {
        new MaterialAlertDialogBuilder(this, R.style.CurvedAlertDialog)
                .setTitle("Exit")
                .setMessage("Do you want to exit the application ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialogInterface, i) -> finishAffinity())
                .setNegativeButton("No", (dialogInterface, i) -> {
                })
                .show();
    }
}
