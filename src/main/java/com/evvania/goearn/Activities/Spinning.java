/*
 * Runs a prize wheel limited to a daily number of spins for the signed-in user. onCreate reads the
 * limit and today's Spins child count to show the spins left. It then reads the lastSpin token and
 * only after that starts a one-second loop, which updates the button and labels from the remaining
 * spins, getActive, the cooldown and the spinning flag. A tap calls startspin, which animates the
 * wheel and after 15 seconds calls showCustomDialog. That method counts the spin, adds the prize
 * to the local balance and records it under today's date. It then either writes lastSpin when the
 * limit is reached or starts a 21-second cooldown. The fields timeout, spinning, totalused and
 * lastearned are shared by the loop, the tap handler and the back handler.
 */
package com.evvania.goearn.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Spinning extends MainActivity {

    /**
     * Default token until lastSpin is read; getActive returns true for it, because its first eight
     * digits match neither today's nor yesterday's date.
     */
    long lastearned = Long.parseLong("10000000000000");
    long dailylimit = 0;
    int itemIndex;
    /**
     * Prize coins by wheel index; the wheel angle for an index is index * 45 degrees.
     */
    int[] items;
    int angle;
    int rounds;
    TextView play;
    long totalused;
    boolean spinning;
    /**
     * Seconds of cooldown between spins, counted down by the one-second loop.
     */
    int timeout;





    ImageView wheel;

    public Spinning() {
        this.itemIndex = new Random().nextInt(7);
        items = new int[]{10, 9, 8, 3, 7, 2, 5, 1};
        this.angle = itemIndex * 45;
        // Three full turns are added on top of the prize angle in startspin.
        this.rounds = 1080;
        this.spinning = false;
        this.timeout = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinning);
        putShared("lastearned1", "10000000000000");
        // Both fields start at the limit; totalused is replaced by today's child count when the
        // Spins read completes.
        totalused = dailylimit = getSharedLong("daily_limit");
        getWindow().setNavigationBarColor(Spinning.this.getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(Spinning.this.getResources().getColor(R.color.yellow_A700));
        play = findViewById(R.id.playnow);
        wheel = findViewById(R.id.anim_example);
        FirebaseAppHome.child("Spins/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd")).addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                totalused = snapshot.getChildrenCount();
                TextView itemsleft = findViewById(R.id.itemsleft);
                itemsleft.setText("SPINS LEFT : " + (dailylimit - totalused));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
            }
        });
        FirebaseLogin.child(getShared(USER_EMAIL) + "/lastSpin").addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    lastearned = Long.parseLong(snapshot.getValue().toString());
                }
                final Handler handler1 = new Handler();
                // The loop starts only after lastSpin has been read, so its getActive and
                // countdown calls see the stored token when one exists.
                handler1.postDelayed(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        handler1.postDelayed(this, 1000);
                        putShared("lastearned1", "" + lastearned);
                        // Playable only while spins remain and getActive reports that the wait
                        // since the last full day of spins is over.
                        if (((dailylimit - totalused) > 0) && getActive(lastearned)) {
                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText("SPINS LEFT : " + (dailylimit - totalused));
                            if (timeout > 0) {
                                timeout--;
                            }
                            // Clamps the cooldown at zero so the label switches back to PLAY NOW.
                            if (timeout < 0) {
                                timeout = 0;
                            }
                            if (timeout == 0) {
                                play.setText("PLAY NOW");
                            } else {
                                play.setText("Please Wait... " + timeout);
                            }
                            // Overrides the cooldown text while an animation is running.
                            if (spinning) {
                                play.setText(Html.fromHtml("<font color=gray>SPINNING..."));
                            }
                        } else if (lastearned > 1) {
                            play.setText(Html.fromHtml("<font color=gray>SPINS OVER"));
                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText(Html.fromHtml("SPINS LEFT : 0<br><br>GET MORE IN <b>" + genCountdwn(lastearned).toUpperCase()));
                        } else {
                            play.setText(Html.fromHtml("Loading..."));
                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText(Html.fromHtml(""));
                        }
                    }
                }, 1000);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


        findViewById(R.id.playnow).setOnClickListener(v -> {
            // Uses the same check as the loop. The spinning flag stops repeated taps from starting
            // a second animation.
            if (((dailylimit - totalused) > 0) && getActive(lastearned)) {
                if (timeout <= 0) {
                    if (!spinning) {
                        startspin();
                        spinning = true;
                    }
                } else {
                    sendToast("Please Wait " + timeout + " Seconds");
                }
            } else {
                sendToast("Spins Over, Get More in " + genCountdwn(lastearned));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void showCustomDialog() {
        if (totalused < dailylimit) {
            final Dialog dialog = new Dialog(Spinning.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Counts the spin. For example, with a limit of 5 and 4 used, the count reaches 5, so
            // lastSpin is written and getActive blocks further spins. Below the limit, a 21-second
            // cooldown starts instead.
            totalused += 1;
            if (totalused >= dailylimit) {
                lastearned = genToken();
                FirebaseLogin.child(getShared(USER_EMAIL) + "/lastSpin").setValue(lastearned);
            } else {
                timeout = 21;
            }
            TextView text = dialog.findViewById(R.id.content);
            text.setText("Congrats !, You have earned " + items[itemIndex] + " coins from this spin.");
            // Together with the turns from startspin (1080 + angle + 1 degrees), this adds 360
            // minus the angle, so every spin turns the wheel 1441 degrees in total, whatever the
            // index.
            wheel.animate().rotationBy(360 - angle).setDuration(19 * 1000).setInterpolator(new LinearInterpolator()).start();
            // The prize is added to the balance stored in shared preferences.
            putShared(USER_Balance, "" + (getSharedInt(USER_Balance) + items[itemIndex]));
            // Each spin is stored under a fresh token inside today's node; that node's child count
            // is what onCreate reads as spins used.
            FirebaseAppHome.child("Spins/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd") + "/" + genToken()).setValue(items[itemIndex]);
            dialog.findViewById(R.id.bt_close).setOnClickListener(view -> {
                // The success toast appears only if the button shows CLAIM NOW; any other text
                // just closes the dialog.
                if (((AppCompatButton) view).getText().toString().equals("CLAIM NOW")) {
                    sendToast("Points added succesfully");
                }
                dialog.dismiss();
            });
            dialog.show();
            // The layout parameters are applied after show().
            dialog.getWindow().setAttributes(lp);
        }
    }

    public void startspin() {
        // nextInt(7) gives indexes 0–6, so the last items entry is never chosen.
        itemIndex = new Random().nextInt(7);
        angle = itemIndex * 45;
        // Turns rounds + angle - 49 degrees over 10 seconds, then 50 more over 2 seconds. For
        // index 3 this is 1166 then 1216 degrees, leaving the wheel 136 degrees past three turns.
        wheel.animate().rotationBy(rounds + angle - 49).setDuration(10 * 1000).setInterpolator(new LinearInterpolator()).start();
        new Handler().postDelayed(() -> wheel.animate().rotationBy(50).setDuration(2 * 1000).setInterpolator(new LinearInterpolator()).start(), 10 * 1000);
        play.setText(Html.fromHtml("<font color=gray>SPINNING..."));
        // Fires 3 seconds after both animations finish, then clears spinning so the loop and tap
        // handler allow another spin.
        new Handler().postDelayed(() -> {
            showCustomDialog();
            spinning = false;
        }, 15 * 1000);
    }

    // Descending timestamp token, so newer entries sort first
    public long genToken() {
        return Long.parseLong("30000000000000") - Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    }

    // Time left until the hour stored in the token is reached again
    public String genCountdwn(long lastearned) {
        // On the same day, the hours are 23 minus the current hour plus the stored hour: a token
        // from 14h read at 20:10:30 gives 17H 49M 29S. On another day, the hours are the stored
        // hour minus the current hour minus one.
        String tid = (Long.parseLong("30000000000000") - lastearned) + "";
        String daynow = genDate("dd");
        String dayuse = tid.substring(6, 8);
        String hournow = genDate("HH");
        String houruse = tid.substring(8, 10);
        String mn = genDate("mm");
        String mm = tid.substring(10, 12);
        String ss = genDate("ss");
        String s0 = tid.substring(12, 14);
        int fHours, fMinutes, fSeconds;
        if (daynow.equals(dayuse)) {
            int tHour = 23 - Integer.parseInt(hournow);
            tHour = tHour + Integer.parseInt(houruse);
            fHours = tHour;
            fMinutes = 59 - Integer.parseInt(mn);
            fSeconds = 59 - Integer.parseInt(ss);
        } else {
            int tHour = Integer.parseInt(houruse) - Integer.parseInt(hournow);
            fHours = tHour - 1;
            fMinutes = 59 - Integer.parseInt(mn);
            fSeconds = 59 - Integer.parseInt(ss);
        }
        return fHours + "H " + fMinutes + "M " + (fSeconds) + "S";
    }


    // Spins are available again once the countdown hours have run out
    public boolean getActive(long lastearned) {
        boolean value;
        int rhours;
        // On the same date, rhours is at least 0, so the result is false. When the stored date
        // equals genDate("yyyyMMdd", -1), rhours turns negative once the current hour reaches the
        // stored hour: for a stored hour of 14, 13h gives 0 and 14h gives -1. Any other date gives
        // -1, so the result is true.
        String tid = (Long.parseLong("30000000000000") - lastearned) + "";
        String daynow = genDate("yyyyMMdd");
        String dayuse = tid.substring(0, 8);
        String hournow = genDate("HH");
        String houruse = tid.substring(8, 10);
        String mn = genDate("mm");
        String mm = tid.substring(10, 12);
        String ss = genDate("ss");
        String s0 = tid.substring(12, 14);
        if (daynow.equals(dayuse)) {
            int hours = 23 - Integer.parseInt(hournow);
            hours = hours + Integer.parseInt(houruse);
            rhours = hours;
        } else if (dayuse.equals(genDate("yyyyMMdd", -1))) {
            int hours = Integer.parseInt(houruse) - Integer.parseInt(hournow);
            rhours = hours - 1;
        } else {
            rhours = -1;
        }
        if (rhours < 0) {
            value = true;
        } else {
            value = false;
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked during a cooldown or an animation, so the timed dialog and spin count
        // are not skipped.
        if (timeout > 0) {
            sendToast("Please Wait " + timeout + " Seconds");
        } else if (spinning) {
            sendToast("Spinning...");
        } else {
            startActivityFade(Home.class);
        }
    }
}
