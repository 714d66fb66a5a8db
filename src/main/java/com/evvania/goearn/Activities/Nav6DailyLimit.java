/*
 * Shows five daily limits as HTML lines in one TextView. Each line is filled from the same stored
 * "daily_limit" preference, so all five show one value. Navigation links Nav5History and
 * Nav7ExclusiveEarn at position 6, and a back press asks before exiting.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav6DailyLimit extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav6_daily_limit);
        NavigationBar(Nav5History.class, Nav7ExclusiveEarn.class, 6);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        TextView textView = findViewById(R.id.col1);
        // Html.fromHtml turns each "<br>" into a line break; with a stored value of 10, the first
        // line reads "Daily Play Games Limit : 10" and the four lines below show the same 10.
        textView.setText(Html.fromHtml("Daily Play Games Limit : " + getShared("daily_limit")
                + "<br>Daily Spin Limit : " + getShared("daily_limit")
                + "<br>Daily Scratch Limit : " + getShared("daily_limit")
                + "<br>Daily Math Quiz Limit : " + getShared("daily_limit")
                + "<br>Daily Videos Limit : " + getShared("daily_limit")));
    }

    @Override
    public void onBackPressed() {
        alert_quit();
    }

    /**
     * Yes runs finishAffinity and closes the task's activities; No only dismisses the dialog.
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
