/*
 * Shows the coin balance and its dollar value at 1000 coins per dollar. A not-enough notice
 * appears when the value is under 10 dollars.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav3Withdrawal extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav3_withdrawal);
        NavigationBar(Nav2UserProfile.class, Nav4Notice.class, 3);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));
        int balance = getSharedInt(USER_Balance);
        // Float division keeps fractions: 2500 coins gives 2.5, shown as "= 2.5 $". Anything below
        // 10000 coins shows the notice.
        float dollars = balance / 1000f;
        if(dollars < 10)findViewById(R.id.notenough).setVisibility(View.VISIBLE);
        TextView c1 = findViewById(R.id.col1);

        // Reads the preference again rather than reusing balance; both values come from the same
        // key.
        c1.setText(Html.fromHtml("Your Balance : "+getSharedInt(USER_Balance)+" Coins"));

        TextView c2 = findViewById(R.id.col2);


        c2.setText(Html.fromHtml(  "= "+dollars+" $"  ));



    }

    @Override
    public void onBackPressed() { alert_quit(); }
    /**
     * Confirming calls finishAffinity, which ends the whole task.
     */
    void alert_quit(){
        MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(this, R.style.CurvedAlertDialog);
        builder1.setTitle("Exit")
                .setMessage("Do you want to exit the application ?")
                .setCancelable(true)
                .setPositiveButton(
                        "Yes",
                        (dialog, id) -> finishAffinity()
                )
                .setNegativeButton(
                        "No",
                        (dialog, id) -> { })
                .show();
    }
}
