/*
 * Shows the user's profile from shared preferences as one HTML block: name, phone, ID, coin
 * balance and a fixed Free type. It also loads the avatar and offers an exit prompt on back.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.goearn.R;

public class Nav2UserProfile extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav2_user_profile);
        NavigationBar(Home.class, Nav3Withdrawal.class, 2);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));
        TextView data = findViewById(R.id.userdetails);
        data.setText(Html.fromHtml("Username : "+getShared(USER_NAME)+"<br>Phone : "+getShared(USER_PHONE)+"<br>User ID : "+getShared(USER_EMAIL)+"<br>Balance : "+getShared(USER_Balance)+" Coins<br>User Type : Free"));

        // Glide loads the stored avatar, skipping both disk and memory caches so a replaced image
        // is fetched again on each visit. On failure the default user drawable is shown.
        Glide.with(getApplicationContext()).load(getShared(USER_DP)).error(R.drawable.user).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imv(R.id.avatar));
    }

    @Override
    public void onBackPressed() { alert_quit(); }
    /**
     * Yes calls finishAffinity, closing every activity in the task.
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
