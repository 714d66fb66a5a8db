/*
 * Builds a notices screen from one read of the Notifications node under FirebaseAppHome. Each
 * child value is a semicolon-separated string, and each one becomes an inflated row added to a
 * vertical container. The read happens once, so notices added later appear only when the activity
 * is created again. The loading view is hidden when the first row is added, when the node is
 * empty, or when the read fails. A back press asks before closing the task's activities.
 */
package com.evvania.goearn.Activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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

public class Nav4Notice extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav4_notice);
        // Passes the inherited NavigationBar the Nav3Withdrawal and Nav5History classes and the
        // number 4; each Nav screen makes the same call with its own neighbours.
        NavigationBar(Nav3Withdrawal.class, Nav5History.class, 4);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout container = findViewById(R.id.ntcontainer);
        // The callback runs later on the main thread, so the loading view stays visible until one
        // of the branches below hides it.
        FirebaseAppHome.child("Notifications").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An absent node gives null here, so the empty-state view is shown instead, and
                // the loop below runs zero times.
                if (snapshot.getValue() == null) {
                    findViewById(R.id.cntent).setVisibility(View.VISIBLE);
                    findViewById(R.id.loading).setVisibility(View.GONE);
                }
                // Each entry is "title;message;link;time"
                for (DataSnapshot shot : snapshot.getChildren()) {
                    try {
                        // A value with fewer than four fields, such as "Hi;Welcome", makes
                        // value[2] throw; the catch below logs it and skips that row while the
                        // others still render. Fields past the fourth are ignored.
                        String[] value = shot.getValue().toString().split(";");
                        String title = value[0];
                        String msg = value[1];
                        String link = value[2];
                        String time = value[3];
                        View view = inflater.inflate(R.layout.row_notifications, null);
                        TextView titletv = view.findViewById(R.id.title);
                        titletv.setText(Html.fromHtml(title));
                        TextView msgtv = view.findViewById(R.id.msg);
                        // Every "$$$$" in the message is replaced by the stored user name, so
                        // "Hello $$$$" shows as "Hello " followed by that name.
                        msgtv.setText(Html.fromHtml(msg.replace("$$$$", getShared(USER_NAME))));
                        TextView timetv = view.findViewById(R.id.time);
                        timetv.setText(Html.fromHtml(time));
                        view.findViewById(R.id.notis).setOnClickListener(v -> {
                            try {
                                // Only links starting with "http" are opened; any other third
                                // field leaves the row doing nothing when tapped.
                                if (link.startsWith("http")) {
                                    MainActivity.gotoUrl(getApplicationContext(), link);
                                }
                            } catch (Exception ignored) {
                            }
                        });
                        container.addView(view);
                        // Runs for every row, but only the first call changes anything.
                        findViewById(R.id.loading).setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Only the first stack frame and the message are logged.
                        final StackTraceElement stack = e.getStackTrace()[0];
                        log("ERROR", "LINE " + stack + " : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On failure the error message is toasted and loading is hidden; the empty-state
                // view is not shown in this branch.
                sendToast(error.getMessage());
                findViewById(R.id.loading).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        alert_quit();
    }

    /**
     * Yes calls finishAffinity, which finishes this activity and those below it in the task; No
     * and a tap outside only dismiss the dialog.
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
