/*
 * Shows a fixed exclusive-earn layout, sets the window bar colours and hooks navigation between
 * Nav6DailyLimit and Nav8Referral at position 7. A back press opens an exit confirmation.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav7ExclusiveEarn extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav7_exclusive_earn);
        NavigationBar(Nav6DailyLimit.class, Nav8Referral.class, 7);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));
    }

    /**
     * Back never returns to the previous screen; it only opens the dialog below.
     */
    @Override
    public void onBackPressed() {
        alert_quit();
    }

    /**
     * Confirming calls finishAffinity, which closes this activity and those under it in the task.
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
