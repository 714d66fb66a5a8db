/*
 * Starts the app the way the launcher does, by turning the package's launch intent into its
 * activity class, then follows each screen it opens while moving the main looper clock forward.
 * One test runs with empty preferences, where the splash leads to the intro and then to login. The
 * other stores a login from this hour and checks that the splash waits five seconds before opening
 * Home.
 */
package com.evvania.goearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// The app's start: the manifest's launcher activity, run as a user starts it
public class AppStartTest extends AppTestBase {
    /**
     * Loads the launch intent's component class by name, so the test starts whatever activity the
     * manifest marks as launcher, and passes it that same intent.
     */
    static Activity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvania.goearn");
        return start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    @Test
    public void firstRunShowsTheIntroThenLogin() throws Exception {
        Activity splash = launch();
        Activity intro = follow(splash);
        assertTrue(intro instanceof Authkms);
        // The view starts invisible and is shown after three seconds of looper time, and the intro
        // must not finish on its own in the meantime.
        assertEquals(View.INVISIBLE, intro.findViewById(com.evvania.goearn.R.id.together).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, intro.findViewById(com.evvania.goearn.R.id.together).getVisibility());
        assertFalse(intro.isFinishing());
        idle(1000);
        assertTrue(follow(intro) instanceof AuthLogin);
    }

    @Test
    public void userLoggedInThisHourGoesHomeAfterFiveSeconds() throws Exception {
        loggedIn();
        Activity splash = launch();
        // start() has already moved the clock 40 ms and idle(4900) moves it 4920 ms more, which
        // puts it at 4960 ms, just under five seconds; the next 120 ms take it past five seconds.
        idle(4900);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertTrue(follow(splash) instanceof Home);
    }
}
