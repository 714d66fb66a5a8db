/*
 * Sets up a white-themed splash screen and a set of helpers that the app's screens call. onCreate
 * must run first: it fills the static preferences handle and editor, the application context and
 * two Firebase database references, and the static preference helpers all read these. The
 * remaining methods fall into groups: view lookups that also cache the found view in a field,
 * string converters for dates, times, money and single-letter status codes, preference read and
 * write wrappers, toast and snackbar messages, and screen changes with set enter and exit
 * animations. NavigationBar builds a five-slot swipe bar that opens the neighbouring screen when
 * the user drags past the centre.
 */
package com.evvania.goearn.Activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvania.goearn.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MainActivity extends AppCompatActivity {
    // Classes
    static SharedPreferences.Editor mEditors;
    /**
     * Static so the static getShared and putShared helpers can reach them; both are null until
     * onCreate runs, so any helper call before that throws a NullPointerException.
     */
    static SharedPreferences mPref;
    Random r = new Random();
    UploadTask uploadTask;
    public static Gson gson = new Gson();

    /**
     * Names of keys in the preferences file; Manage_Snapshot writes USER_EMAIL and USER_EMAILDOT
     * under these names.
     */
    public static String USER_NAME = "user_name";
    public static String USER_PHONE = "user_phone";
    public static String USER_PASSWORD = "user_password";
    public static String USER_DP = "user_dp";
    public static String USER_Balance = "Balance";
    public static String USER_EMAIL = "user_email";
    public static String USER_EMAILDOT = "user_email_dot";
    public static String USER_REGISTERED = "user_registered";
    public static String GOOGLE_TEMP_NAME = "google_temp_name";
    public static String GOOGLE_TEMP_EMAIL = "google_temp_email";

    public static String USERS = "Users";
    public static String COMPANY = "Company";
    // Widgets
    EditText editText;
    /**
     * Each lookup helper below stores the view it returns in the matching field, so a field holds
     * only the view from the most recent call of that helper.
     */
    TextView textView;
    Toast toastMessage;
    ImageView imgview;
    DrawerLayout drawerLayout;
    LinearLayout linearLayout;
    BottomSheetDialog bottomSheetDialog;
    ViewStub viewStub;
    CardView cardView;
    RadioButton radioButton;
    Button button;
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    Spinner spinner;
    CheckBox checkBox;
    /**
     * Set once a swipe in NavigationBar commits to a screen change; after that the touch listener
     * consumes every event, so no second swipe can start another launch.
     */
    boolean launched = false;
    StorageReference FB_Storage;
    /**
     * Static so other classes can use them; they are assigned in onCreate.
     */
    public static DatabaseReference FirebaseLogin, FirebaseAppHome;
    public static Context contextOfApplication;

    /**
     * Duration in milliseconds of the swipe animations; the delayed label changes and the screen
     * launch in NavigationBar are timed from this value.
     */
    int animdur = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authsplash);
        // White bars together with the light status and navigation flags set below make the system
        // icons draw dark, so they stay visible.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.White));
        getWindow().setStatusBarColor(getResources().getColor(R.color.White));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        // Every static preference helper works on this file through mPref and the shared editor
        // mEditors.
        mPref = getSharedPreferences("label", MODE_PRIVATE);
        mEditors = mPref.edit();

        bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
        contextOfApplication = getApplicationContext();
        // Points at the "Users" node; FirebaseAppHome points at a node named after the app_name
        // string resource.
        FirebaseLogin = FirebaseDatabase.getInstance().getReference(USERS);
        FirebaseAppHome = FirebaseDatabase.getInstance().getReference(getString(R.string.app_name));
    }

    /**
     * Copies one user node from the database into preferences: each direct child goes in under its
     * own key as the value's toString, so a child that has children of its own is stored as the
     * text form of its Map.
     */
    void Manage_Snapshot(DataSnapshot snapshot) {
        // The hour stamp, for example "yyyyMMddHH" filled with the current hour, is kept under
        // LOGIN_CACHE.
        putShared("LOGIN_CACHE", genDate("yyyyMMddHH"));
        for (DataSnapshot i : snapshot.getChildren()) {
            putShared(i.getKey(), i.getValue().toString());
        }
        // Written after the loop, so a child with the same key as USER_EMAIL is overwritten by the
        // node key.
        putShared(USER_EMAIL, snapshot.getKey());
        // Firebase Realtime Database keys may not contain '.', so the key holds ',' in its place;
        // swapping them back gives the address in its usual form.
        putShared(USER_EMAILDOT, snapshot.getKey().replace(",", "."));
    }

    // ---------------------------------- //

    void NavigationBar(Class left, Class right, int pos) {
        // Slots 0 to 4 run far left, left, current, right and far right. pos is an index into
        // names and srcs, which hold ten entries each, so valid values are 0 to 9. left and right
        // are the screens opened by a swipe in that direction, and null means there is no screen
        // on that side.
        ImageView[] icons = new ImageView[]{
                findViewById(R.id.img1), findViewById(R.id.img2), findViewById(R.id.img3), findViewById(R.id.img4), findViewById(R.id.img5)
        };
        TextView[] txtviews = new TextView[]{
                findViewById(R.id.view1name), findViewById(R.id.viewname), findViewById(R.id.view2name)
        };
        String[] names = new String[]{
                "Top 10", "Home", "Profile", "Redeem", "Notice", "History", "Limits", "Xclusive", "Referral", "About Us"
        };
        int[] srcs = new int[]{
                R.drawable.ic_top, R.drawable.ic_money, R.drawable.ic_profile, R.drawable.ic_redeems,
                R.drawable.ic_notice, R.drawable.ic_historyp, R.drawable.ic_limit,
                R.drawable.ic_exclusive, R.drawable.ic_shareapp, R.drawable.ic_about
        };
        // The left slots are hidden only at the start of the list: pos 0 hides both left icons and
        // the left label, and pos 1 hides only the far-left icon.
        if ((pos - 2) < 0) icons[0].setVisibility(View.INVISIBLE);
        if ((pos - 1) < 0) {
            icons[1].setVisibility(View.INVISIBLE);
            txtviews[0].setVisibility(View.INVISIBLE);
        }

        setSrc(icons[2], srcs[pos]);
        setText(txtviews[1], names[pos]);
        // An out-of-range index throws, and the catch ends the block at that point. At pos 1, the
        // left icon and its label are set before srcs[-1] throws. At pos 0 the first line throws,
        // so nothing in the block is set.
        try {
            setSrc(icons[1], srcs[pos - 1]);
            setText(txtviews[0], names[pos - 1]);
            setSrc(icons[0], srcs[pos - 2]);
        } catch (Exception ignored) {
        }
        // The same on the right. At pos 8, the right icon and its label are set and then srcs[10]
        // throws, so the far-right icon keeps its image from the layout.
        try {
            setSrc(icons[3], srcs[pos + 1]);
            setText(txtviews[2], names[pos + 1]);
            setSrc(icons[4], srcs[pos + 2]);
        } catch (Exception ignored) {
        }

        HorizontalScrollView scrollview = findViewById(R.id.bottomscrollbar);
        String scrollname = "scrollX";
        // Each of the five slots is one third of the screen wide, so three are visible at once. A
        // scroll offset of slotWidth centres the current page, 0 shows the left neighbour and
        // slotWidth * 3 is past the right one.
        int slotWidth = getResources().getDisplayMetrics().widthPixels / 3;
        findViewById(R.id.lin1).setLayoutParams(new LinearLayout.LayoutParams(slotWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.rel2).setLayoutParams(new LinearLayout.LayoutParams(slotWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.rel3).setLayoutParams(new LinearLayout.LayoutParams(slotWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.rel4).setLayoutParams(new LinearLayout.LayoutParams(slotWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.lin5).setLayoutParams(new LinearLayout.LayoutParams(slotWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        // For example, on a 1080-pixel screen slotWidth is 360: the side icons get 180 and the
        // current icon gets 360 - 90 = 270.
        icons[0].setLayoutParams(new LinearLayout.LayoutParams(slotWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        icons[1].setLayoutParams(new LinearLayout.LayoutParams(slotWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        icons[2].setLayoutParams(new LinearLayout.LayoutParams(slotWidth - (slotWidth / 4), LinearLayout.LayoutParams.MATCH_PARENT));
        icons[3].setLayoutParams(new LinearLayout.LayoutParams(slotWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        icons[4].setLayoutParams(new LinearLayout.LayoutParams(slotWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
        // A 1 ms animation jumps the bar to the centred offset as soon as it is built.
        ObjectAnimator animation = ObjectAnimator.ofInt(scrollview, scrollname, slotWidth);
        animation.setDuration(1);
        animation.start();


        // This runs for every touch event, including down, move and up. It checks where the user
        // has dragged the bar so far and acts as soon as the offset leaves the centre.
        scrollview.setOnTouchListener((view, motionEvent) -> {
            // The right neighbour scales up by 1.5 while the current icon scales down to 0.67. On
            // a 1080-pixel screen, 180 × 1.5 = 270 and 270 × 0.67 ≈ 180, so the two icons swap
            // sizes.
            if (view.getScrollX() > slotWidth && !launched) {
                if (right == null) {
                    // No page on this side: snap back to the centre
                    ObjectAnimator snapBack = ObjectAnimator.ofInt(scrollview, scrollname, slotWidth);
                    snapBack.setDuration(animdur);
                    snapBack.start();
                    return true;
                }
                // Set before the delayed callbacks are posted, so later touch events return true
                // and do not start a second launch.
                launched = true;
                txtviews[1].setVisibility(View.GONE);
                // The right label appears when the 250 ms slide ends. startActivityFade runs 500
                // ms later; it finishes this activity, which ends this listener's use.
                new Handler().postDelayed(() -> txtviews[2].setVisibility(View.VISIBLE), animdur);
                new Handler().postDelayed(() -> startActivityFade(right), animdur + 500);


                ObjectAnimator scaleDown = ObjectAnimator.ofFloat(icons[2], "scaleX", 0.67f);
                ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(icons[2], "scaleY", 0.67f);

                scaleDown.setDuration(animdur);
                scaleDown2.setDuration(animdur);

                AnimatorSet scaleDowns = new AnimatorSet();
                scaleDowns.play(scaleDown).with(scaleDown2);

                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(icons[3], "scaleX", 1.5f);
                ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(icons[3], "scaleY", 1.5f);

                scaleUp.setDuration(animdur);
                scaleUp2.setDuration(animdur);

                AnimatorSet scaleUps = new AnimatorSet();
                scaleUps.play(scaleUp).with(scaleUp2);


                // HorizontalScrollView limits scrolling to its content, so a target of three slot
                // widths only has to be at or beyond the far end.
                ObjectAnimator slide = ObjectAnimator.ofInt(scrollview, scrollname, slotWidth * 3);
                slide.setDuration(animdur);


                scaleUps.start();
                scaleDowns.start();
                slide.start();
            } else if (view.getScrollX() < slotWidth && !launched) {
                if (left == null) {
                    // No page on this side: snap back to the centre
                    ObjectAnimator snapBack = ObjectAnimator.ofInt(scrollview, scrollname, slotWidth);
                    snapBack.setDuration(animdur);
                    snapBack.start();
                    return true;
                }
                launched = true;
                txtviews[1].setText("");
                new Handler().postDelayed(() -> startActivityFade(left), animdur + 500);
                new Handler().postDelayed(() -> txtviews[0].setVisibility(View.VISIBLE), animdur);

                ObjectAnimator scaleDown = ObjectAnimator.ofFloat(icons[2], "scaleX", 0.67f);
                ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(icons[2], "scaleY", 0.67f);

                scaleDown.setDuration(animdur);
                scaleDown2.setDuration(animdur);

                AnimatorSet scaleDowns = new AnimatorSet();
                scaleDowns.play(scaleDown).with(scaleDown2);

                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(icons[1], "scaleX", 1.5f);
                ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(icons[1], "scaleY", 1.5f);

                scaleUp.setDuration(animdur);
                scaleUp2.setDuration(animdur);

                AnimatorSet scaleUps = new AnimatorSet();
                scaleUps.play(scaleUp).with(scaleUp2);


                ObjectAnimator slide = ObjectAnimator.ofInt(scrollview, scrollname, 0);
                slide.setDuration(animdur);


                scaleUps.start();
                scaleDowns.start();
                slide.start();
            }
            // Before a launch, returning false while the bar sits exactly at the centre lets the
            // scroll view handle the touch, so the user can drag. After a launch, every touch is
            // consumed.
            return launched;
        });
    }

    // ---------------------------------- //

    DrawerLayout dl(int id) {
        // The helpers from here to rad look up a view or take one that is passed in, store it in
        // the matching widget field, and return it. The vtv variants also make the view visible.
        drawerLayout = findViewById(id);
        return drawerLayout;
    }

    LinearLayout ll(int id) {
        linearLayout = findViewById(id);
        return linearLayout;
    }

    TextView tv(int id) {
        textView = findViewById(id);
        return textView;
    }

    TextView tv(TextView tvx) {
        textView = tvx;
        return textView;
    }

    TextView vtv(int id) {
        textView = findViewById(id);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    TextView vtv(TextView tvx) {
        textView = tvx;
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    CardView cv(int id) {
        cardView = findViewById(id);
        return cardView;
    }

    CardView cv(CardView cardViewx) {
        cardView = cardViewx;
        return cardView;
    }

    EditText edt(int id) {
        editText = findViewById(id);
        return editText;
    }

    EditText edt(EditText editTextx) {
        editText = editTextx;
        return editText;
    }


    ImageView imv(int id) {
        imgview = findViewById(id);
        return imgview;
    }

    ImageView imv(ImageView imgviewx) {
        imgview = imgviewx;
        return imgview;
    }

    Spinner sp(int id) {
        spinner = findViewById(id);
        return spinner;
    }

    Spinner sp(Spinner spinnerx) {
        spinner = spinnerx;
        return spinner;
    }

    Button btn(int id) {
        button = findViewById(id);
        return button;
    }

    CheckBox chk(int id) {
        checkBox = findViewById(id);
        return checkBox;
    }

    CheckBox chk(CheckBox checkBoxx) {
        checkBox = checkBoxx;
        return checkBox;
    }

    RadioButton rad(int id) {
        radioButton = findViewById(id);
        return radioButton;
    }

    RadioButton rad(RadioButton radioButtonx) {
        radioButton = radioButtonx;
        return radioButton;
    }

    /**
     * Goes through tv, so it also replaces the cached textView field.
     */
    void setText(int id, String text) {
        tv(id).setText(text);
    }

    void setText(TextView txtview, String text) {
        txtview.setText(text);
    }

    void setSrc(int id, int src) {
        imv(id).setImageResource(src);
    }

    void setSrc(ImageView imgview, int src) {
        imgview.setImageResource(src);
    }

    public void setTint(ImageView imgview, int color) {
        imgview.setColorFilter(ContextCompat.getColor(getApplicationContext(), color));
    }

    // ---------------------------------- //

    public static void date_dialog(Context context, EditText editText, String format) {
        // The picker opens on today's date. When the user picks a date, it is written into
        // editText using the caller's SimpleDateFormat pattern.
        Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Locale.US keeps the month names and digits the same whatever the device locale
                // is.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

                editText.setText(sdf.format(myCalendar.getTime()));
            }

        };
        // Calendar.MONTH is zero-based, the same as the month the picker takes and returns, so the
        // value is passed through unchanged.
        new DatePickerDialog(context, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    public static void time_dialog(Context context, EditText editText) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context, (timePicker, selectedHour, selectedMinute) -> {
            // A 24-hour picker. The seconds are fixed at 00, so 9:05 becomes "09:05:00".
            editText.setText(ch0(selectedHour) + ":" + ch0(selectedMinute) + ":00");
        }, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * Formats the current time with the device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String genDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    // The same for the given number of days from now, for example -1 for yesterday
    @SuppressLint("SimpleDateFormat")
    public static String genDate(String format, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        return new SimpleDateFormat(format).format(date.getTime());
    }

    /**
     * Subtracts the input from a fixed 14-digit value. Doing this twice gives back the original,
     * since top - (top - x) = x. The input must parse as a long, or a NumberFormatException is
     * thrown.
     */
    public static String genDateEncDec(String str) {
        String top = "30000000000000";
        long value = Long.parseLong(top) - Long.parseLong(str);
        return value+"";
    }

    // The form in which a password is stored: PBKDF2 with the user's node key (the email) as the salt
    public static String hashPassword(String emailKey, String password) {
        try {
            // 10000 iterations and a 160-bit key give 20 bytes, which Base64 writes as 28
            // characters without a line break. The same email key and password always give the
            // same string, so a stored hash can be checked by hashing the entered password again.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), emailKey.getBytes(StandardCharsets.UTF_8), 10000, 160);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 125 seconds gives minute 2 and remainder 5, which is shown as "02:05". Values of 100 minutes
     * or more give three minute digits.
     */
    public static String secToMin(int timeleft) {
        int minute = (timeleft / 60);
        timeleft -= 60 * minute;
        return ch0(minute) + ":" + ch0(timeleft);
    }

    /**
     * Returns true only when every string is non-empty, and stops at the first empty one. An empty
     * array gives true, and a null element throws a NullPointerException.
     */
    public static boolean empty_check(String[] ed) {
        for (String s : ed) {
            if (s.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a compact stamp in the order year, month, day (positions 0–3, 4–5 and 6–7) and returns
     * "dd/MM/yyyy". firebase_time reads positions 8–13 as hours, minutes and seconds. Both need at
     * least that many characters, or substring throws.
     */
    public static String firebase_date(String input) {
        return input.substring(6, 8) + "/" + input.substring(4, 6) + "/" + input.substring(0, 4);
    }

    public static String firebase_time(String input) {
        return input.substring(8, 10) + ":" + input.substring(10, 12) + ":" + input.substring(12, 14);
    }

    /**
     * Expects "yyyy-MM-dd" followed by one separator character and then "HH:mm…". The date and
     * time are turned into display form and joined by a line break.
     */
    public static String indatetime(String date) {
        return indate(date.substring(0, 10)) + "\n" + intime(date.substring(11));
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM/yyyy". outdate does the reverse.
     */
    public static String indate(String date) {
        return date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);
    }

    /**
     * A string shorter than 10 characters makes substring throw, and that case returns an empty
     * string instead.
     */
    public static String outdate(String date) {
        try {
            return date.substring(6, 10) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Changes a 24-hour "HH:mm" into 12-hour form: "13:45" becomes "1:45 PM", "12:10" becomes
     * "12:10 PM" and "00:30" becomes "12:30 AM". The hour has no leading zero. Only the first five
     * characters are read, so any seconds are dropped.
     */
    public static String intime(String time) {
        int hour = Integer.parseInt(time.substring(0, 2));
        String isAm = "AM";
        if (Integer.parseInt(time.substring(0, 2)) > 11) {
            isAm = "PM";
            hour = Integer.parseInt(time.substring(0, 2)) - 12;
        }
        if (hour == 0) {
            hour = 12;
        }
        return (hour + time.substring(2, 5) + " " + isAm);
    }

    /**
     * Expects "yyyy-MM-dd". The month number 1–12 indexes the array directly, because index 0 is
     * only filler. Everything from position 8 onward is used as the day.
     */
    public String monthDate(String date) {
        String[] months = new String[]{"January", "January", "Febraury", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        int month = Integer.parseInt(date.substring(5, 7));
        return "<b>" + date.substring(8) + " " + months[month] + ", " + date.substring(0, 4);
    }

    public static String indian_rupees(String n) {
        // Groups the digits before the last three in pairs (Indian numbering)
        if (n.length() > 3) {
            String last3 = n.substring(n.length() - 3);
            String restUnits = n.substring(0, n.length() - 3);

            // Takes "1234567": the last three digits are "567" and the rest is "1234". Reversed,
            // that is "4321", which the loop turns into ",43,21". Reversing again gives "12,34,",
            // whose trailing comma sits in front of "567", so the result is "12,34,567". The input
            // must be plain digits with no sign or decimal point.
            String reverseVal = new StringBuilder(restUnits).reverse().toString();
            String temp = "";
            for (int i = 0; i < reverseVal.length(); i++) {
                temp = temp + (((i % 2) == 0) ? "," : "") + reverseVal.charAt(i);
            }
            temp = new StringBuilder(temp).reverse().toString();

            n = temp + last3;
        }
        return n;
    }

    /**
     * Pads values below 10 to two digits, so "5" becomes "05". The text must parse as an int, or a
     * NumberFormatException is thrown.
     */
    public static String ch0(String number) {
        if (Integer.parseInt(number) < 10) number = "0" + number;
        return number;
    }

    public static String ch0(int number) {
        return ch0(number + "");
    }

    /**
     * Pads to three digits: 7 becomes "007" and 42 becomes "042".
     */
    public static String ch00(int number) {
        if (number < 10)
            return "00" + number;
        else if (number < 100)
            return "0" + number;
        else
            return number + "";
    }

    public void hideSystemUI() {
        // Enables sticky immersive mode.
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Uses the view's window token, so the view has to be attached to a window.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "N" in status is checked first and reports a win whatever the state is. Otherwise state "2"
     * means the game is running, and anything else is a loss.
     */
    public String win_status(String status, String state) {
        String winStatus;
        if (status.equals("N")) winStatus = "You won the bet \uD83D\uDE0A";
        else if (state.equals("2")) winStatus = "Game is Running";
        else winStatus = "You Lost the bet \uD83D\uDE1E";
        return winStatus;
    }

    /**
     * The replacements run in order, and each later one also scans the text the earlier ones
     * produced. That is why the words put in must not contain a capital R or N. The same holds for
     * the other letter-code converters below.
     */
    public static String tr_status(String status) {
        return status.replace("Y", "Successful").replace("R", "Pending").replace("N", "Rejected");
    }

    public static String delete_status(String status) {
        return status.replace("Y", "restored").replace("R", "pending").replace("N", "deleted");
    }

    public static String active_status(String status) {
        return status.replace("Y", "Active").replace("R", "Pending").replace("N", "Paused");
    }

    /**
     * Works by substring containment. The digits 1, 3, 7 and 9 give green and 2, 4, 6 and 8 give
     * red. Anything found in neither string, such as "0" or "5", gives violet.
     */
    public static String number_color1(String number) {
        if ("Green1379".contains(number)) return "#008000";
        else if ("Red2468".contains(number)) return "#ff1100";
        else return "#8A2BE2";
    }

    public static String number_color2(String number) {
        if ("13579".contains(number)) return "#4CAF50";
        else return "#ff1100";
    }

    /**
     * The digits 0 and 5 get a gradient background in place of a tint. Any value not listed leaves
     * the view as it is.
     */
    public static void make_color(Context context, TextView textView, String number) {
        if ("2468".contains(number)) {
            textView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red_500)));
        } else if ("1379".contains(number)) {
            textView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_500)));
        } else if (number.equals("0")){
            textView.setBackground(context.getResources().getDrawable(R.drawable.circle_grad_red_violet));
        } else if (number.equals("5")){
            textView.setBackground(context.getResources().getDrawable(R.drawable.circle_grad_green_violet));
        }
    }

    public static String tr_color(String status) {
        return status.replace("Y", "008000").replace("R", "0000ff").replace("N", "ff1100");
    }

    /**
     * A positive winning amount shows Y in green. Otherwise Y shows in the same red as N, and R
     * stays orange in both cases.
     */
    public static String tr_color(String status, int winning) {
        if (winning > 0)
            return status.replace("Y", "4CAF50").replace("R", "F57F17").replace("N", "F44336");
        else
            return status.replace("Y", "F44336").replace("R", "F57F17").replace("N", "F44336");
    }

    /**
     * In a URL, '&' would end a query value and '#' would start a fragment, so both are written as
     * their percent codes.
     */
    public static String encoder(String x) {
        return x.replace("(", "[").replace(")", "]").replace("&", "%26").replace(",", ".").replace("#", "%23");
    }

    /**
     * Keeps the text after the first '>' and drops the rupee sign. If there is no '>', indexOf
     * returns -1, so the whole string is kept.
     */
    public static String cut_html(String str) {
        return str.substring(str.indexOf(">") + 1).replace("₹", "");
    }

    /**
     * Removes the rupee sign and the grouping commas, so "12,34,567" turns back into "1234567".
     */
    public static String cut_inr(String str) {
        return str.replace("₹", "").replace(",", "");
    }

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * apply writes to disk in the background, while removeShared and removeAll use commit, which
     * blocks until the write is done.
     */
    public static void putShared(String var, String val) {
        mEditors.putString(var, val).apply();
    }

    public static String getShared(String var, String init) {
        return mPref.getString(var, init);
    }

    public static String getShared(String var) {
        return mPref.getString(var, "");
    }

    /**
     * A missing key reads as "0", and text that cannot be parsed gives 0. The Double and Long
     * variants behave the same way.
     */
    public static int getSharedInt(String var) {
        try {
            return Integer.parseInt(mPref.getString(var, "0"));
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static double getSharedDouble(String var) {
        try {
            return Double.parseDouble(mPref.getString(var, "0"));
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static long getSharedLong(String var) {
        try {
            return Long.parseLong(mPref.getString(var, "0"));
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Unlike the one-argument form, this throws if the stored value or the default is not an int.
     */
    public static int getSharedInt(String var, String init) {
        return Integer.parseInt(mPref.getString(var, init));
    }

    public static void removeShared(String key) {
        mPref.edit().remove(key).commit();
    }

    public static void removeAll() {
        mEditors.clear().commit();
    }

    /**
     * The anonymous TypeToken keeps the List<String> element type, which a plain List.class would
     * lose. An empty or null JSON string makes Gson return null.
     */
    public static List<String> stringToStringModel(String json) {
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    // ---------------------------------- //
    public void sendSnackBarL(String message) {
        // Attaches to the window's root view, so no layout-specific view is needed.
        Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG).show();
    }

    public void sendSnackBarS(String message) {
        Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_SHORT).show();
    }

    public static void sendToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void sendToast(String message) {
        // Cancels the previous toast first, so rapid calls replace each other rather than queue
        // up. The static sendToast keeps no handle and cannot do this.
        cancelToast();
        toastMessage = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    public void cancelToast() {
        if (toastMessage != null)
            toastMessage.cancel();
    }

    /**
     * Every message is logged at error level.
     */
    public static void log(String message) {
        Log.e("LOG", message);
    }

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }

    public void startActivityFade(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        // Called right after startActivity and finish so the fade replaces the default transition
        // for this change.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * context must be an Activity, or the casts throw a ClassCastException.
     */
    public static void startActivityFade(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Leaves the current activity running, so Back returns to it. The other NF methods below do
     * the same.
     */
    public static void startActivityFadeNF(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void startActivityRight(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityLeft(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRight(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityTop(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void startActivityBottom(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFadeNF(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRightNF(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFade(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeft(Intent intent) {
        // The Intent-based left and right variants that finish fall through to the fade transition.
        startActivityFade(intent);
    }

    public void startActivityRight(Intent intent) {
        startActivityFade(intent);
    }

    public void startActivityRightNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFadeNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityTop(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void startActivityBottom(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Closes this screen with a fade in place of the default exit animation.
     */
    public void Finish() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void gotoUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows a context that is not an Activity to start the viewer. When no app can
        // open the link, a toast is shown instead of letting the exception through.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            sendToast(context, "No Supported Browsers Installed");
        }
    }

    /**
     * Builds the link from the fixed prefix, the digits 91 and the number stored under
     * "comp_phone". The message is appended as given, so characters such as '&' or '#' must be
     * escaped first, for example with encoder.
     */
    public static void whatsAppShare(Context context, String message) {
        gotoUrl(context, "https://wa.me/91" + getShared("comp_phone") + "?text=" + message);
    }

    /**
     * The chooser lets the user pick the target app each time. NEW_TASK lets the call work from a
     * context that is not an Activity.
     */
    public static void shareText(Context context, String message) {
        // Create the text message with a string.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");

        // Start the chooser Intent.
        Intent startIntent = Intent.createChooser(sendIntent, "Select App to Share");
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }
    // ---------------------------------- //
}
