/*
 * Builds the home screen. Six daily-task rows are inflated from parallel arrays into a container,
 * and each row gets its own click action. The video quota lives in two fields: dailylimit comes
 * from shared preferences, and totalused starts equal to it. A one-time Firebase read of today's
 * Videos entries for the user then replaces totalused with the entry count. getActive and
 * genCountdwn decode a stored lastearned token, which is 30000000000000 minus a yyyyMMddHHmmss
 * time. From it they work out whether a task's lock has lapsed and how long is left.
 */
package com.evvania.goearn.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

public class Home extends MainActivity {
    /**
     * Daily video quota; the video click treats zero as not loaded yet.
     */
    long dailylimit = 0;
    /**
     * Starting equal to dailylimit keeps totalused < dailylimit false until the Firebase count
     * arrives, so the video check cannot pass on a count that has not loaded.
     */
    long totalused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        NavigationBar(Nav1Top10User.class, Nav2UserProfile.class, 1);
        ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        totalused = dailylimit = getSharedInt("daily_limit");

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout content = findViewById(R.id.ntcontainer);

        // One-shot read keyed by user and today's date. It only updates totalused, so rows already
        // built are not redrawn, and a failure just shows the error text.
        FirebaseAppHome.child("Videos/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(@NonNull DataSnapshot snapshot) {totalused = snapshot.getChildrenCount();}
            @SuppressLint({"SetTextI18n"}) @Override public void onCancelled(@NonNull DatabaseError error) { sendToast(error.getMessage()); }
        });

        String[] contents = {"Play Games and Earn<br><font color=gray><small>Play & Win games to earn.",
                             "Spin and Earn<br><font color=gray><small>Try your luck with wheel of fortune.",
                             "Scratch & Earn<br><font color=gray><small>Scratch and get the hidden.",
                             "Math Quiz and Earn<br><font color=gray><small>Answer maths questions and earn.",
                             "Watch Videos and Earn<br><font color=gray><small>Watch promtional videos and earn.",
                             "Refer Friends and Earn<br><font color=gray><small>Invite friends and earn together."};

        String[] plays = {"PLAY NOW", "SPIN NOW", "SCRATCH", "PLAY QUIZ", "WATCH NOW", "REFER NOW"};
        String[] earns = {"Upto $5 Today", "Upto $2 Today", "Upto $1 Today", "Upto $3 Today", "Upto $0.5 Today", "Upto $2 Per Referral"};
        // num indexes contents, plays and earns together, so all three arrays need six entries in
        // the same task order the click chain below uses.
        for(int num = 0; num < 6; num++) {
            View row = inflater.inflate(R.layout.row_dailytasks, null);
            TextView name = row.findViewById(R.id.desc);
            TextView act = row.findViewById(R.id.actionname);
            try{
                // Highlights the button when that task's lock has lapsed. The default
                // 10000000000000 decodes to 20000000000000, whose date part 20000000 matches
                // neither today nor yesterday, so an unplayed task counts as active. Any parse
                // failure is swallowed.
                if(getActive(Long.parseLong(mPref.getString("lastearned"+num, "10000000000000"))))act.setBackground(getDrawable(R.drawable.curve_accent_noborder));
            }catch (Exception ignored){}
            TextView earn = row.findViewById(R.id.descearn);

            name.setText(Html.fromHtml(contents[num]));
            earn.setText(Html.fromHtml(earns[num]));
            act.setText(Html.fromHtml(plays[num]));

            content.addView(row);

            int i = num;
            row.findViewById(R.id.notis).setOnClickListener(v->{
                // For index 4, a video needs quota left and a lapsed lock. Failing that, a zero
                // limit means not loaded; otherwise the countdown is shown. These parses have no
                // try, so the stored token must decode to at least 14 digits or substring throws.
                if(i == 0) sendToast("Games not available");
                else if (i == 1)   startActivityFade(Spinning.class);
                else if (i == 2)   startActivityFade(ScratchCards.class);
                else if (i == 3)   startActivityFade(MathQuiz.class);
                else if (i == 4)   if( totalused < dailylimit && getActive(Long.parseLong(mPref.getString("lastearned4", "10000000000000")))) sendToast("Videos not available"); else if(dailylimit == 0) sendToast("Videos are not loaded yet, Please try again after 10 seconds."); else sendToast("Daily Limit Reached, Get More in "+genCountdwn(Long.parseLong(mPref.getString("lastearned4", "10000000000000"))));

                else {
                    // Any other index copies the user's phone value as the invite code, then opens
                    // a share chooser with the same code in the text.
                    ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip= ClipData.newPlainText("label",getShared(USER_PHONE));
                    clipboard.setPrimaryClip(clip);
                    sendToast("Invite Code Copied Successfully");

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Go Earn");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I won many rewards with Go Earn App !"+"\n"+"Download Go Earn & use my Referral Code : "+getShared(USER_PHONE)+" and earn like me." );

                    Intent openInChooser = Intent.createChooser(sendIntent, "Share");
                    startActivity(openInChooser);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            });
        }
    }





    /**
     * Returns true once the lock has ended. A token dated today always gives a non-negative hour,
     * so false. A token dated yesterday lapses once the current hour reaches the stored hour:
     * stored 15, now 14 gives 0, so false; now 15 gives -1, so true. Any other date counts as
     * active, and minutes and seconds play no part.
     */
    public boolean getActive(long difference){
        String diff = ""+(Long.parseLong("30000000000000")-difference);
        String daynow = genDate("yyyyMMdd");
        String dayuse = diff.substring(0,8);

        String hournow = genDate("HH");
        String houruse = diff.substring(8,10);

        String mintnow = genDate("mm");
        String mintuse = diff.substring(10,12);

        String secnow = genDate("ss");
        String secuse = diff.substring(12,14);

        int finalhr;
        if(daynow.equals(dayuse)){
            finalhr = (23-Integer.parseInt(hournow))+(Integer.parseInt(houruse));
        }else if(dayuse.equals(genDate("yyyyMMdd", -1))){
            finalhr = Integer.parseInt(houruse)-Integer.parseInt(hournow)-1;
        }else{
            finalhr = -1;
        }



        if(finalhr<0) return true; else return false;
    }

    /**
     * Formats the time left. Only day-of-month is compared, so any differing dd uses the yesterday
     * formula. Minutes and seconds count to the end of the current hour, not to the stored time.
     * Stored today at 15 with now 16:20:10 gives 22H 39M 49S; stored yesterday at 15 with now
     * 10:20:10 gives 4H 39M 49S.
     */
    public String genCountdwn(long difference){

        String diff = ""+(Long.parseLong("30000000000000")-difference);
        String daynow = genDate("dd");
        String dayuse = diff.substring(6,8);

        String hournow = genDate("HH");
        String houruse = diff.substring(8,10);

        String mintnow = genDate("mm");
        String mintuse = diff.substring(10,12);

        String secnow = genDate("ss");
        String secuse = diff.substring(12,14);
        int finalhr;
        int finalmt;
        int finalsc;

        if(daynow.equals(dayuse)){
            finalhr = (23-Integer.parseInt(hournow))+(Integer.parseInt(houruse));
            finalmt = (59-Integer.parseInt(mintnow));
            finalsc = (Integer.parseInt(secnow));
        }else{
            finalhr = Integer.parseInt(houruse)-Integer.parseInt(hournow)-1;
            finalmt = (59-Integer.parseInt(mintnow));
            finalsc = (Integer.parseInt(secnow));
        }

        return finalhr+"H "+finalmt+"M "+(59-finalsc)+"S";
    }

    @Override
    public void onBackPressed() { alert_quit(); }
    /**
     * finishAffinity closes every activity in the task, not just Home.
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
