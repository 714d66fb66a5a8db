/*
 * Runs one addition question per screen instance, with a daily quota and a wait between answers.
 * Two one-time Firebase reads set the state: today's Quiz entries give totalused, and the user's
 * lastQuiz token gives lastearned. After the second read, a one-second Handler loop repaints the
 * count, the wait and the next button from timeout, submitted and the quota. Submitting goes
 * through checkanswer, which passes correct answers to showCustomDialog. Both log the answer and
 * then either start a wait or, at the limit, store a new lock token. A new question comes from
 * restarting this activity, which draws fresh numbers.
 */
package com.evvania.goearn.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MathQuiz extends MainActivity {
    TextView play, cdown;
    /**
     * Lock token in genToken's form; the default decodes to a date that getActive treats as
     * unlocked.
     */
    long lastearned = Long.parseLong("10000000000000");
    long dailylimit = 0;
    long totalused;
    /**
     * Coin rewards, one picked at random for each correct answer.
     */
    int[] items = {10, 9, 8, 3, 7, 2, 5, 1};
    /**
     * Seconds before the next answer. It is set to 21, and the ticker decrements before
     * displaying, so the user first sees 20.
     */
    int timeout = 0;
    boolean submitted = false;
    /**
     * Drawn per instance: number1 is in 10..99 and number2 in 5..10.
     */
    final int number1 = new Random().nextInt(90)+10;
    final int number2 = new Random().nextInt(6)+5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);
        // Resets the token Home reads for row 3 to the unlocked default. Once lastQuiz has loaded,
        // the ticker overwrites it with the real lastearned every second.
        putShared("lastearned3", "10000000000000");
        // Both start at the limit, so the quota looks used up until the Firebase count replaces
        // totalused.
        totalused = dailylimit = getSharedLong("daily_limit");
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorSecondary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.yellow_A700));

        play = findViewById(R.id.submit);
        cdown= findViewById(R.id.countdown);
        TextView question = findViewById(R.id.question);
        question.setText(Html.fromHtml("<font color=black>QUESTION : </font><font color=#0A7CFF>"+number1+" + "+number2+"</font><font color=#f8038e> = _______"));

        FirebaseAppHome.child("Quiz/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(@NonNull DataSnapshot snapshot) {
                totalused = snapshot.getChildrenCount();
                TextView itemsleft = findViewById(R.id.itemsleft);
                itemsleft.setText("QUESTIONS LEFT : "+(dailylimit - totalused));
            }
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"}) @Override public void onCancelled(@NonNull DatabaseError error) { }
        });

        // The ticker starts only after this read succeeds; on cancel nothing is scheduled.
        FirebaseLogin.child(getShared(USER_EMAIL) + "/lastQuiz").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.getValue() != null) lastearned = Long.parseLong((dataSnapshot.getValue().toString()));
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "DefaultLocale"})
                    @Override
                    public void run() {
                        // Stops once the activity is gone; otherwise it re-posts itself before
                        // this tick's work, giving one tick per second.
                        if (isDestroyed()) return;
                        h.postDelayed(this, 1000);
                        putShared("lastearned3", ""+lastearned);
                        // The same test the submit button uses: questions remain and the lock has
                        // lapsed.
                        if (dailylimit - totalused > 0 && getActive(lastearned)) {

                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText("QUESTIONS LEFT : "+(dailylimit - totalused));

                            if (timeout > 0) timeout--;
                            if (timeout < 0) timeout = 0;

                            if (timeout == 0) {
                                cdown.setVisibility(View.GONE);
                            } else {
                                cdown.setVisibility(View.VISIBLE);
                                cdown.setText("Please Wait... " + timeout);
                            }

                            // The next button shows only after an answer and once the wait has run
                            // out.
                            if(submitted && timeout == 0)findViewById(R.id.nextq).setVisibility(View.VISIBLE); else findViewById(R.id.nextq).setVisibility(View.GONE);

                        } else if (lastearned > 1){
                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText(Html.fromHtml("QUESTIONS LEFT : 0<br><br>GET MORE IN <b>"+genCountdwn(lastearned).toUpperCase()));
                        } else {
                            TextView itemsleft = findViewById(R.id.itemsleft);
                            itemsleft.setText(Html.fromHtml(""));
                        }
                    }
                }, 1000);}
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"}) @Override public void onCancelled(@NonNull DatabaseError error) { }
        });

        // Checks run in order: quota and lock, then the wait, then already answered (which reloads
        // the screen). Only after all of these is an answer graded, and an empty field does
        // nothing.
        findViewById(R.id.submit).setOnClickListener(v -> {

            String value = "" +((EditText)findViewById(R.id.ans)).getText();

            if(!(dailylimit - totalused > 0 && getActive(lastearned))){
                sendToast("Questions Over, Get More in "+genCountdwn(lastearned));
            }else if(timeout > 0){
                sendToast("Please Wait "+timeout+" Seconds, to get next question");
            }else if(submitted){
                sendToast("A Question can be answered once, Moving to next question");
                startActivityFade(MathQuiz.class);
            }
            else{
                if(timeout <= 0 && !submitted && !value.isEmpty()){
                    checkanswer(value);
                    submitted = true;

                }

            }

        });

        findViewById(R.id.nextq).setOnClickListener(v -> {
            startActivityFade(MathQuiz.class);
        });
    }

    void checkanswer(String value){
        try{
            // Exact string match against the sum, so input with spaces or leading zeros counts as
            // wrong.
            if(value.equals(""+(number1+number2))){
                showCustomDialog();
            } else{
                sendToast("It was a wrong answer");
                // A wrong answer still uses a question and is stored with value 0, keyed by
                // genToken of the submission second.
                totalused = totalused + 1;
                FirebaseAppHome.child("Quiz/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd") + "/" + genToken()).setValue(0);
                // At the limit, the lock goes to preferences and lastQuiz and holds until the same
                // hour the next day; below it, the wait starts.
                if(totalused >= dailylimit){
                    lastearned = genToken();
                    putShared("lastearned3", ""+lastearned);
                    FirebaseLogin.child(getShared(USER_EMAIL) + "/lastQuiz").setValue(lastearned);
                }else{
                    timeout = 21;
                }
            }
        }catch (Exception ignored){

        }
    }
    /**
     * Runs only while quota remains. It counts the question first, then applies the same
     * lock-or-wait rule, leaving the preference for the ticker to write.
     */
    private void showCustomDialog() {
        if(totalused < dailylimit) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info);
            dialog.setCancelable(true);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            totalused++;
            if (totalused >= dailylimit) {
                lastearned = genToken();
                FirebaseLogin.child(getShared(USER_EMAIL) + "/lastQuiz").setValue(lastearned);
            } else {
                timeout = 21;
            }


            // For example, rand 3 picks items[3] = 3 coins, which are added to the local balance
            // and written under today's Quiz node.
            int rand = new Random().nextInt(items.length);
            TextView text = dialog.findViewById(R.id.content);
            text.setText("Congrats !, You have earned "+items[rand]+" coins for answering correctly.");

            putShared(USER_Balance,""+(getSharedInt(USER_Balance)+items[rand]));
            FirebaseAppHome.child("Quiz/" + getShared(USER_EMAIL) + "/" + genDate("yyyyMMdd") + "/" + genToken()).setValue(items[rand]);
            dialog.findViewById(R.id.bt_close).setOnClickListener(v -> {
                AppCompatButton btn = (AppCompatButton) v;
                // Toasts only when the button text is CLAIM NOW; either way the dialog closes.
                if (btn.getText().toString().equals("CLAIM NOW"))
                    sendToast("Points added succesfully");
                dialog.dismiss();
            });

            dialog.show();
            // Applies the size after show(), using attributes copied earlier, so the dialog wraps
            // its content.
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Same decoding as in Home: only day-of-month is compared, and minutes and seconds count to
     * the end of the current hour.
     */
    public String genCountdwn(long difference){

        String diff = ""+ (Long.parseLong("30000000000000")-difference);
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

    /**
     * Same rule as in Home: a token from today keeps the lock, one from yesterday lapses at the
     * stored hour, and any other date is unlocked.
     */
    public boolean getActive(long difference){
        String diff = ""+ (Long.parseLong("30000000000000")-difference);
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
     * Later moments give smaller tokens; getActive and genCountdwn undo the subtraction to read
     * the time back.
     */
    public long genToken(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return Long.parseLong("30000000000000")-Long.parseLong(sdf.format(new Date()));
    }
    @Override
    public void onBackPressed() {
        // Leaving is blocked while the wait runs; otherwise the user returns to Home.
        if(timeout > 0){
            sendToast("Please Wait "+timeout+" Seconds");
        }else {
            startActivityFade(Home.class);
        }
    }
}
