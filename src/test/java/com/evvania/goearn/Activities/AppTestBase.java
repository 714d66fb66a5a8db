package com.evvania.goearn.Activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Runs the app's activities in Robolectric on an empty database and fresh preferences
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Ann's email with its dot turned into a comma. This is the form used as her key under Users
     * and stored as user_email, because Firebase keys cannot hold '.'.
     */
    static final String EMAIL_KEY = "ann@mail,com";
    SharedPreferences prefs;

    @Before
    public void emptyDatabase() {
        // Animation frames wait for the clock like everything else, instead of moving it on
        ShadowChoreographer.setPaused(true);
        // Clearing the root removes whatever an earlier test wrote, so every test starts with no
        // users, spins, cards or notices.
        db("").setValue(null);
        // This must be the preference file the activities use, or loggedIn() and pref() would work
        // on a store the app never reads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("label", 0);
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    // What the database holds at path now
    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back. It stays null,
        // and read returns null, if the callback has not run by the end of idle(0) or the read is
        // cancelled.
        DataSnapshot[] read = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Even idle(0) runs the looper for 20 ms, which lets the posted onDataChange run before
        // read[0] is returned.
        idle(0);
        return read[0];
    }

    // Ann's account in the database, as AuthRegister writes it
    static void register() {
        db("Users/" + EMAIL_KEY + "/user_name").setValue("Annie");
        db("Users/" + EMAIL_KEY + "/user_password").setValue("secret1");
        db("Users/" + EMAIL_KEY + "/user_phone").setValue("9876543210");
    }

    // Ann logged in this hour, with the intro's settings, as the app leaves the preferences
    void loggedIn() {
        register();
        // LOGIN_CACHE holds the current hour as yyyyMMddHH, which the app treats as a login made
        // this hour. commit() writes synchronously, so the values are in place before any activity
        // starts.
        prefs.edit().putString("APP_INTRO", "Y").putString("user_email", EMAIL_KEY).putString("user_name", "Annie")
                .putString("user_password", "secret1").putString("user_phone", "9876543210")
                .putString("LOGIN_CACHE", MainActivity.genDate("yyyyMMddHH")).putString("daily_limit", "3")
                .putString("daily_limits", "3").putString("Refcoins", "100").putString("Balance", "50").commit();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Two display frames: the first lays the page out, the second runs animations set up in onCreate
        idle(20);
        return activity;
    }

    // Starts the activity that the given one asked for last
    static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity fails unless something new was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    // Lets the given time pass and then one display frame more, in steps of 10 ms, so that repeating timers,
    // layout passes and posted work run as they fall due
    static void idle(long millis) {
        // The loop runs millis + 20 ms in 10 ms steps. idle(3000) takes 302 steps; idle(0) takes
        // 2; idle(5) takes 3 steps, 30 ms.
        for (long passed = 0; passed < millis + 20; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String pref(String key) {
        // Gives null for a key that was never stored.
        return prefs.getString(key, null);
    }
}
