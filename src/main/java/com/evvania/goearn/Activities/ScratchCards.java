/*
 * Shows the signed-in user's scratch cards for the current day, two per inflated row, and opens
 * the Scratch screen when an unscratched card is tapped. Today's Scratch node is read once: if it
 * is empty, three cards are created from the stored amounts with status 0; otherwise each card's
 * key and status are copied into shared preferences. The rows are then built from those rew_amt,
 * rew_sta and rew_key preference values. A one-second loop shows a countdown once the three card
 * states add up to three or more, using the lastScratch token, which a separate single read may
 * replace after the loop has started.
 */
package com.evvania.goearn.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class ScratchCards extends MainActivity {
    /**
     * Default token, used until the lastScratch read arrives; the one-second loop can pass it to
     * genCountdwn before then.
     */
    long lastearned = Long.parseLong("10000000000000");
    /**
     * Number of card slots drawn; the row loop steps through it two at a time.
     */
    int dailylimit = 0;
    int totalused;











    String amts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        // Both fields start at the daily_limits preference (default 3); totalused is overwritten
        // with today's child count once the Scratch read completes.
        totalused = dailylimit = getSharedInt("daily_limits", "3");
        getWindow().setNavigationBarColor(ScratchCards.this.getResources().getColor(R.color.White));
        getWindow().setStatusBarColor(ScratchCards.this.getResources().getColor(R.color.colorSecondary));
        TextView itemsleft = findViewById(R.id.itemsleft);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (isDestroyed()) return;
                // Schedules the next tick before doing any work, so the loop keeps running every
                // second until the isDestroyed check above ends it.
                handler1.postDelayed(this, 1000);
                // With states of 0 or 1, a sum of three means all three cards have been scratched.
                if ((getSharedInt("rew_sta0") + getSharedInt("rew_sta1") + getSharedInt("rew_sta2")) >= 3) {
                    itemsleft.setVisibility(View.VISIBLE);
                    // Publishes the current token under lastearned2 on every tick, and resets it
                    // to the default string when cards are still open.
                    putShared("lastearned2", lastearned + "");
                    itemsleft.setText(Html.fromHtml("GET MORE IN <b>" + genCountdwn(lastearned).toUpperCase()));
                } else {
                    itemsleft.setVisibility(View.GONE);
                    putShared("lastearned2", "10000000000000");
                }
            }
        }, 1000);
        FirebaseLogin.child(getShared(USER_EMAIL) + "/lastScratch").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    lastearned = Long.parseLong(snapshot.getValue().toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // One node per user per yyyyMMdd date, so on a new date the node starts empty and the
        // branch below creates fresh cards.
        DatabaseReference cards = FirebaseAppHome.child("Scratch/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd"));
        cards.addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                totalused = (int) snapshot.getChildrenCount();
                if (totalused == 0) {
                    // One token per day; the last digit tells the three cards apart
                    String tk = genToken() + "";
                    // Only the final digit of the token is replaced, so a token ending in 47 gives
                    // keys ending in 41, 42 and 43.
                    String tkey1 = tk.substring(0, tk.length() - 1) + "1";
                    String tkey2 = tk.substring(0, tk.length() - 1) + "2";
                    String tkey3 = tk.substring(0, tk.length() - 1) + "3";
                    // Each card is stored as "amount-status"; for example, an amount of 5 is
                    // written as "5-0".
                    cards.child(tkey1).setValue(getShared("rew_amt0", "0") + "-0");
                    cards.child(tkey2).setValue(getShared("rew_amt1", "0") + "-0");
                    cards.child(tkey3).setValue(getShared("rew_amt2", "0") + "-0");
                    putShared("rew_key0", tkey1);
                    putShared("rew_key1", tkey2);
                    putShared("rew_key2", tkey3);
                    putShared("rew_sta0", "0");
                    putShared("rew_sta1", "0");
                    putShared("rew_sta2", "0");
                } else {
                    // Starts at -1 so that the first child is stored as index 0; children arrive
                    // in key order, which sets which card gets which index.
                    int i = -1;
                    for (DataSnapshot child : snapshot.getChildren()) {
                        i++;
                        putShared("rew_key" + i, child.getKey());
                        // Keeps the text after the first dash, so "5-1" stores status "1"; with no
                        // dash, indexOf returns -1 and the whole value is kept.
                        putShared("rew_sta" + i, child.getValue().toString().substring(child.getValue().toString().indexOf("-") + 1));
                    }
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = findViewById(R.id.rwcontainer);
                try {
                    // The index advances by two per row (i becomes h + 1). With a limit of 3, the
                    // row for i=0 holds cards 0 and 1, and the row for i=2 holds card 2 beside a
                    // hidden slot.
                    for (int i = 0; i < dailylimit; ) {
                        int h = i + 1;
                        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.row_scrachcards, null);
                        final LinearLayout container1 = view.findViewById(R.id.layout1);
                        final LinearLayout container2 = view.findViewById(R.id.layout2);
                        final ImageView Scard1 = view.findViewById(R.id.scard1);
                        final TextView amt1 = view.findViewById(R.id.amt1);
                        final TextView won1 = view.findViewById(R.id.won1);
                        final ImageView Scard2 = view.findViewById(R.id.scard2);
                        final TextView amt2 = view.findViewById(R.id.amt2);
                        final TextView won2 = view.findViewById(R.id.won2);
                        amts = getShared("rew_amt" + i, "0");
                        // Status "0" shows the unscratched image. Status "1" with an amount of "0"
                        // shows the scard4 image. Any other case shows the amount followed by "
                        // coins".
                        if (Objects.equals(getShared("rew_sta" + i, "0"), "0")) {
                            won1.setVisibility(View.GONE);
                            amt1.setVisibility(View.GONE);
                            Scard1.setImageResource(R.drawable.scard1);
                        } else {
                            if (Objects.equals(getShared("rew_amt" + i, "0"), "0") && Objects.equals(getShared("rew_sta" + i, "0"), "1")) {
                                won1.setVisibility(View.GONE);
                                amt1.setVisibility(View.GONE);
                                Scard1.setImageResource(R.drawable.scard4);
                            } else {
                                amts = amts + " coins";
                                amt1.setText(amts);
                            }
                        }
                        // Copies the loop index into a variable the lambda can capture, because i
                        // changes on each pass.
                        int first = i;
                        Scard1.setOnClickListener(v -> {
                            // Reads the status again at click time rather than using the
                            // render-time value, then passes the card index to Scratch under "id".
                            if (Objects.equals(getShared("rew_sta" + first, "0"), "0")) {
                                putShared("id", "" + first);
                                startActivityFade(Scratch.class);
                            }
                        });

                        if (h >= dailylimit) {
                            // INVISIBLE rather than GONE keeps the empty slot's space, so the lone
                            // card stays in the left column.
                            container2.setVisibility(View.INVISIBLE);
                        } else {
                            amts = getShared("rew_amt" + h, "0");
                            if (Objects.equals(getShared("rew_sta" + h, "0"), "0")) {
                                won2.setVisibility(View.GONE);
                                amt2.setVisibility(View.GONE);
                                Scard2.setImageResource(R.drawable.scard1);
                            } else {
                                if (Objects.equals(getShared("rew_amt" + h, "0"), "0") && Objects.equals(getShared("rew_sta" + h, "0"), "1")) {
                                    won2.setVisibility(View.GONE);
                                    amt2.setVisibility(View.GONE);
                                    Scard2.setImageResource(R.drawable.scard4);
                                } else {
                                    amts = amts + " coins";
                                    amt2.setText(amts);
                                }
                            }
                            Scard2.setOnClickListener(v -> {
                                if (Objects.equals(getShared("rew_sta" + h, "0"), "0")) {
                                    putShared("id", "" + h);
                                    startActivityFade(Scratch.class);
                                }
                            });
                        }
                        layout.addView(view);
                        i = h + 1;
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always returns to Home instead of the previous screen.
        startActivityFade(Home.class);
    }

    // Descending timestamp token, so newer entries sort first
    public long genToken() {
        // Subtracts the 14-digit yyyyMMddHHmmss value, so genCountdwn can get the timestamp digits
        // back by subtracting again.
        return Long.parseLong("30000000000000") - Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
    }

    // Time left until the date changes, when the next open makes the day's new cards
    public String genCountdwn(long lastearned) {
        // Recovers the timestamp digits; positions 6–8 hold the day and 8–10 the hour. On the same
        // day, the result counts down to midnight: at 21:15:40 it gives 2H 44M 19S. On another
        // day, it gives the stored hour minus the current hour minus one.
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
}
