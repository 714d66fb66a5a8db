/*
 * Drives the sign-in screens through their forms and buttons and checks the toasts they show, the
 * preferences they write, the database entries they create and the activity each one opens next.
 * The account helpers from the base class write matching database and preference state first. The
 * Google sign-in tests answer the sign-in request with a built result intent instead of calling a
 * real service. Each form is submitted on a fresh activity started by submit(), so one case cannot
 * leave state behind for the next.
 */
package com.evvania.goearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.goearn.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;

// Jobs 1-6: splash, intro, login, Google sign-in, register and the information page
public class AuthTest extends AppTestBase {
    /**
     * Sets LOGIN_CACHE to an hour long past, so the cached login no longer counts and the splash
     * has to check the stored password again; a password other than the one register() writes
     * makes that check fail.
     */
    void storedLogin(String password) {
        loggedIn();
        prefs.edit().putString("LOGIN_CACHE", "2000010100").putString("user_password", password).commit();
    }

    @Test
    public void splashLogsInAgainWithTheStoredPassword() throws Exception {
        storedLogin("secret1");
        db("Go Earn/Company/terms").setValue("<b>Terms</b>");
        db("Go Earn/Company/privacy").setValue("Privacy text");
        // With an out-of-date cache, the splash has already started its next screen within the 40
        // ms that start() idles, unlike the five-second wait for a login from this hour.
        Activity home = follow(start(AuthSplash.class));
        assertTrue(home instanceof Home);
        assertEquals(MainActivity.genDate("yyyyMMddHH"), pref("LOGIN_CACHE"));
        assertEquals("<b>Terms</b>", pref("terms"));
        assertEquals("Privacy text", pref("privacy"));
    }

    @Test
    public void splashSendsToLoginWithoutAMatchingAccount() throws Exception {
        storedLogin("changed");
        assertTrue(follow(start(AuthSplash.class)) instanceof AuthLogin);
        assertEquals("Session Expired", toast());

        // Removing all of Users covers an account node that is missing, not just a password that
        // differs.
        db("Users").setValue(null);
        assertTrue(follow(start(AuthSplash.class)) instanceof AuthLogin);
    }

    @Test
    public void introStoresTheDefaultSettings() {
        start(Authkms.class);
        assertEquals("Y", pref("APP_INTRO"));
        assertEquals("3", pref("daily_limit"));
        assertEquals("3", pref("daily_limits"));
        assertEquals("100", pref("Refcoins"));
        // Each of the three cards gets a random reward, so the test checks only its range, 0 to
        // 29.
        for (int card = 0; card < 3; card++) {
            int reward = Integer.parseInt(pref("rew_amt" + card));
            assertTrue(reward >= 0 && reward < 30);
        }
    }

    // Opens the form, types the fields into col1, col2, ... in turn and presses its button
    static <T extends Activity> T submit(Class<T> form, int button, String... fields) {
        // At most four fields fit the ids array; any fields not given stay empty.
        T activity = start(form);
        int[] ids = {R.id.col1, R.id.col2, R.id.col3, R.id.col4};
        for (int field = 0; field < fields.length; field++) {
            ((EditText) activity.findViewById(ids[field])).setText(fields[field]);
        }
        activity.findViewById(button).performClick();
        // idle(0) still moves the clock 20 ms, which lets the database callback and the toast run
        // before the caller checks them.
        idle(0);
        return activity;
    }

    static AuthLogin loginWith(String email, String password) {
        return submit(AuthLogin.class, R.id.login, email, password);
    }

    @Test
    public void loginRefusesEmptyFieldsUnknownEmailsAndWrongPasswords() {
        register();
        // Each row holds the email, the password and the toast expected. The typed email keeps its
        // dot, while the database key uses a comma.
        String[][] cases = {{"", "secret1", "Please Enter Number"}, {"ann@mail.com", "", "Please Enter Password"},
                {"bob@mail.com", "secret1", "No Account Found"}, {"ann@mail.com", "secret2", "Entered Password is Incorrect"}};
        for (String[] c : cases) {
            AuthLogin login = loginWith(c[0], c[1]);
            assertEquals(c[2], toast());
            // A refused login starts no activity.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void loginStoresTheUserAndStartsTheSplash() throws Exception {
        register();
        prefs.edit().putString("APP_INTRO", "Y").commit();
        AuthLogin login = loginWith("ann@mail.com", "secret1");
        assertEquals("Welcome Back, Annie", toast());
        assertEquals("Annie", pref("user_name"));
        assertEquals("9876543210", pref("user_phone"));
        assertEquals(EMAIL_KEY, pref("user_email"));
        // user_email stores the key form, with the dot replaced by a comma; user_email_dot keeps
        // the address as typed.
        assertEquals("ann@mail.com", pref("user_email_dot"));
        Activity splash = follow(login);
        assertTrue(splash instanceof AuthSplash);
        // The splash now sees a login from this hour and waits the full five seconds before Home.
        idle(5000);
        assertTrue(follow(splash) instanceof Home);
    }

    /**
     * Clicking the Google button starts the sign-in request. The test answers that same intent
     * with RESULT_OK and the given data, as if the service had replied.
     */
    static AuthLogin googleSignIn(Intent result) throws Exception {
        AuthLogin login = start(AuthLogin.class);
        login.findViewById(R.id.gsign).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        idle(0);
        return login;
    }

    // The sign-in service's answer for an account (zab reads an account from its JSON form)
    static Intent account(String email, String name) throws Exception {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"email\":\"" + email
                + "\",\"displayName\":\"" + name + "\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"id\",\"grantedScopes\":[]}"));
    }

    @Test
    public void googleSignInLogsInOrAsksForTheProfile() throws Exception {
        register();
        // An email that already has an account goes straight to the splash. An unknown one goes to
        // registration with its email and display name filled in.
        assertTrue(follow(googleSignIn(account("ann@mail.com", "Ann"))) instanceof AuthSplash);
        assertEquals("Welcome Back, Annie", toast());

        AuthLogin login = googleSignIn(account("bob@mail.com", "Bob Brown"));
        assertEquals("Please Complete Your Profile", toast());
        Activity register = follow(login);
        assertTrue(register instanceof AuthRegister);
        assertEquals("bob@mail.com", text(register, R.id.col1));
        assertEquals("Bob Brown", text(register, R.id.col2));
    }

    @Test
    public void cancelledGoogleSignInSaysSo() throws Exception {
        // An empty result intent carries no account, and the login reports it as cancelled.
        AuthLogin login = googleSignIn(new Intent());
        assertEquals("Cancelled", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    static AuthRegister registerWith(String email, String name, String password, String phone) {
        return submit(AuthRegister.class, R.id.register, email, name, password, phone);
    }

    @Test
    public void registerChecksEachField() {
        // Each row breaks one rule: an email with no @, a name of four letters, a password of five
        // characters, or a phone of nine digits. Each bad value is one character shorter than the
        // value that registerWritesANewUserOnce gets accepted.
        String[][] cases = {{"bob.mail.com", "Bobby", "secret", "9876543210", "Please Enter Email"},
                {"bob@mail.com", "Bobb", "secret", "9876543210", "Please Enter Name"},
                {"bob@mail.com", "Bobby", "secre", "9876543210", "Please Create Password"},
                {"bob@mail.com", "Bobby", "secret", "987654321", "Please Enter Phone Number"}};
        for (String[] c : cases) {
            AuthRegister register = registerWith(c[0], c[1], c[2], c[3]);
            assertEquals(c[4], toast());
            assertNull(shadowOf(register).getNextStartedActivity());
        }
    }

    @Test
    public void registerWritesANewUserOnce() throws Exception {
        AuthRegister register = registerWith("bob@mail.com", "Bobby", "secret", "9876543210");
        assertEquals("Registration Complete", toast());
        assertTrue(follow(register) instanceof AuthLogin);
        // The stored password is not the typed one, yet logging in with the typed one works, so
        // the stored form and the check have to match each other.
        assertNotEquals("secret", read("Users/bob@mail,com/user_password").getValue());
        loginWith("bob@mail.com", "secret");
        assertEquals("Welcome Back, Bobby", toast());
        assertEquals("9876543210", pref("user_phone"));
        // Only the length of user_registered is checked.
        assertEquals(13, pref("user_registered").length());

        // A second registration with the same email is refused.
        registerWith("bob@mail.com", "Bobby", "secret", "9876543210");
        assertEquals("Account Already Exist", toast());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheInformationPage() throws Exception {
        prefs.edit().putString("terms", "<b>Be fair</b>").putString("privacy", "We keep your email").commit();
        String[][] links = {{"Terms & Conditions", "Be fair"}, {"Privacy Policy", "We keep your email"}};
        // The first clickable span in the help text opens the terms and the second opens privacy,
        // matching the order of links.
        for (int link = 0; link < 2; link++) {
            AuthRegister register = start(AuthRegister.class);
            TextView help = register.findViewById(R.id.helptext);
            Spanned text = (Spanned) help.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            spans[link].onClick(help);
            Activity information = follow(register);
            // The register form stays open under the information page instead of finishing.
            assertFalse(register.isFinishing());
            assertEquals(links[link][0], text(information, R.id.title));
            assertEquals(links[link][1], text(information, R.id.content));
        }
    }
}
