/*
 * Shows a leaderboard. It first writes the user's locally stored balance under TopUsers, keyed by
 * username, then queries once for the ten highest values. Each result becomes a row with rank, key
 * and value, inserted at the top of the container so the highest ends up first. The loading label
 * reads No Users Found for an empty result and is hidden once any row is added.
 */
package com.evvania.goearn.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

public class Nav1Top10User extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav1_top10_user);
        NavigationBar(null, Home.class, 0);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        TextView loading = findViewById(R.id.loading);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout content = findViewById(R.id.ntcontainer1);

        // Publishes the user's own score so it can appear among the query's results.
        FirebaseAppHome.child("TopUsers/"+getShared(USER_NAME)).setValue(getSharedLong(USER_Balance));
        // orderByValue with limitToLast(10) returns the top ten values in ascending order.
        FirebaseAppHome.child("TopUsers").orderByValue().limitToLast(10).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.getChildrenCount() == 0) loading.setText("No Users Found");
                // The ten highest come lowest first, so each row goes on top with the next higher rank
                int rank = (int) snapshot.getChildrenCount();
                for(DataSnapshot user: snapshot.getChildren()) {
                    try {
                        View row = inflater.inflate(R.layout.row_topplayers, null);
                        TextView count = row.findViewById(R.id.cnt1);
                        TextView name = row.findViewById(R.id.cnt2);
                        TextView balance = row.findViewById(R.id.cnt3);
                        // the rank moves on once the row is inflated, even if filling it fails
                        int shown = rank--;

                        count.setText(Html.fromHtml(shown+""));
                        name.setText(Html.fromHtml(user.getKey()));
                        balance.setText(Html.fromHtml(user.getValue().toString()));

                        // For example, values 50, 80 and 120 arrive in that order with rank
                        // starting at 3. 50 gets 3, then 80 gets 2 above it, then 120 gets 1 on
                        // top.
                        content.addView(row, 0);
                        loading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // A failing row is logged with its first stack frame and skipped; rows
                        // already added stay.
                        Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
                    }
                }
            }

            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"}) @Override public void onCancelled(@NonNull DatabaseError error) { }
        });
    }

    @Override
    public void onBackPressed() { alert_quit(); }
    /**
     * finishAffinity closes every activity in the task.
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
