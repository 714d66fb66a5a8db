/*
 * About screen and the last in the Nav sequence: it passes Nav8Referral and null as the next class
 * to NavigationBar. It also sets the bar colours, fills a styled label and confirms before exiting
 * on back.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.text.Html;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav9About extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav9_about);
        NavigationBar(Nav8Referral.class, null, 9);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        // Html.fromHtml renders "ACME" in the default text colour and "SOFT" in the given yellow;
        // the unclosed font tag runs to the end of the text.
        tv(R.id.kmlabs).setText(Html.fromHtml("ACME <font color=#FFD600>SOFT"));
    }

    @Override
    public void onBackPressed() {
        alert_quit();
    }

    /**
     * Yes calls finishAffinity; No leaves the screen unchanged.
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
