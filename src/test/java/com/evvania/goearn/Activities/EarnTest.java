/*
 * Runs the earning screens while logged in, with a balance of 50 and a daily limit of 3, and
 * checks the coins they add, the per-day database entries under TODAY, and the waits and
 * countdowns between tries. Tests set up how much of the day's limit is already used by writing
 * entries before the screen starts. They then advance the looper clock through the animations and
 * timers. Timestamps use token(), which has the same form as the tokens the app stores, so tests
 * can place a limit today or years ago.
 */
package com.evvania.goearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvania.goearn.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import in.myinnos.androidscratchcard.ScratchCard;

import java.text.SimpleDateFormat;
import java.util.Date;

// Jobs 7-11: Home's tasks, the spin wheel, the scratch cards and the math quiz
public class EarnTest extends AppTestBase {
    /**
     * Computed once when the class loads, in the yyyyMMdd form that names the per-day database
     * nodes.
     */
    static final String TODAY = MainActivity.genDate("yyyyMMdd");

    @Before
    public void logIn() {
        loggedIn();
    }

    // The token that the app stores for this moment, the given number of years ago
    static long token(int yearsAgo) {
        // Later moments give smaller tokens, because the yyyyMMddHHmmss number is subtracted. The
        // year sits at the 10^10 place, so adding yearsAgo × 10000000000 takes that many years off
        // the moment; token(1) is the same time one year back.
        return 30000000000000L - Long.parseLong(MainActivity.genDate("yyyyMMddHHmmss")) + yearsAgo * 10000000000L;
    }

    static String dialogText() {
        // text() searches from the view it is given, and a view's own id matches, so this reads
        // the content view itself.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.content), R.id.content);
    }

    @Test
    public void homeShowsSixTasksThatOpenTheirScreens() {
        Home home = start(Home.class);
        LinearLayout tasks = home.findViewById(R.id.ntcontainer);
        // Task rows: 0 games, 1 to 3 the spin, scratch and quiz screens, 4 videos, 5 sharing.
        assertEquals(6, tasks.getChildCount());
        assertEquals("Spin and Earn\nTry your luck with wheel of fortune.", text(tasks.getChildAt(1), R.id.desc));
        assertEquals("SPIN NOW", text(tasks.getChildAt(1), R.id.actionname));

        tasks.getChildAt(0).performClick();
        assertEquals("Games not available", toast());
        Class<?>[] screens = {Spinning.class, ScratchCards.class, MathQuiz.class};
        for (int task = 1; task <= 3; task++) {
            tasks.getChildAt(task).performClick();
            assertEquals(screens[task - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The share task copies the phone number, which serves as the invite code, and opens a
        // chooser whose text contains it.
        tasks.getChildAt(5).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("9876543210"));
    }

    @Test
    public void videosAnswerByTheDailyLimit() {
        View videos = ((LinearLayout) start(Home.class).findViewById(R.id.ntcontainer)).getChildAt(4);
        videos.performClick();
        assertEquals("Videos not available", toast());

        // A lastearned4 token one year old still leaves videos unavailable.
        prefs.edit().putString("lastearned4", "" + token(1)).commit();
        videos = ((LinearLayout) start(Home.class).findViewById(R.id.ntcontainer)).getChildAt(4);
        videos.performClick();
        assertEquals("Videos not available", toast());

        // Three video entries today reach the daily_limit of 3 that loggedIn() stores.
        for (int video = 0; video < 3; video++) db("Go Earn/Videos/" + EMAIL_KEY + "/" + TODAY + "/v" + video).setValue(5);
        videos = ((LinearLayout) start(Home.class).findViewById(R.id.ntcontainer)).getChildAt(4);
        videos.performClick();
        assertTrue(toast().startsWith("Daily Limit Reached, Get More in "));
    }

    @Test
    public void spinAddsTheCoinsAndWaitsBeforeTheNext() {
        // One spin is already recorded today, so 2 of the 3 are left.
        db("Go Earn/Spins/" + EMAIL_KEY + "/" + TODAY + "/old").setValue(5);
        Spinning spinning = start(Spinning.class);
        assertEquals("SPINS LEFT : 2", text(spinning, R.id.itemsleft));

        spinning.findViewById(R.id.playnow).performClick();
        // Fifteen seconds let the wheel stop and the result dialog appear.
        idle(15000);
        // Takes the digits of the dialog to get the amount won; the next line checks that the
        // whole message reads as expected around it.
        String won = dialogText().replaceAll("\\D", "");
        assertEquals("Congrats !, You have earned " + won + " coins from this spin.", dialogText());
        assertEquals(50 + Integer.parseInt(won), Integer.parseInt(pref("Balance")));
        // The earlier entry plus this spin make two children.
        assertEquals(2, read("Go Earn/Spins/" + EMAIL_KEY + "/" + TODAY).getChildrenCount());

        spinning.findViewById(R.id.playnow).performClick();
        assertTrue(toast().matches("Please Wait \\d+ Seconds"));
        // After the 21-second wait, the button offers a new spin again.
        idle(21000);
        assertEquals("PLAY NOW", text(spinning, R.id.playnow));
    }

    @Test
    public void lastSpinStartsTheCountdown() {
        // With two spins already today, this spin is the third and last.
        db("Go Earn/Spins/" + EMAIL_KEY + "/" + TODAY + "/a").setValue(5);
        db("Go Earn/Spins/" + EMAIL_KEY + "/" + TODAY + "/b").setValue(5);
        Spinning spinning = start(Spinning.class);
        spinning.findViewById(R.id.playnow).performClick();
        idle(15000);
        // Using up the limit writes lastSpin as a number.
        assertTrue(read("Users/" + EMAIL_KEY + "/lastSpin").getValue() instanceof Long);
        idle(1000);
        assertTrue(text(spinning, R.id.itemsleft).startsWith("SPINS LEFT : 0\n\nGET MORE IN "));

        spinning.findViewById(R.id.playnow).performClick();
        assertTrue(toast().startsWith("Spins Over, Get More in "));
        idle(1000);
        assertTrue(text(spinning, R.id.playnow).contains("SPINS OVER"));
    }

    @Test
    public void spinLimitHoldsForTheDayItWasReached() {
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        // Midnight yesterday in token form: 30000000000000 minus yesterday's date followed by six
        // zeros.
        db("Users/" + EMAIL_KEY + "/lastSpin").setValue(30000000000000L - Long.parseLong(yesterday + "000000"));
        Spinning spinning = start(Spinning.class);
        idle(1000);
        assertEquals("PLAY NOW", text(spinning, R.id.playnow));

        // A limit reached a year ago does not block today either.
        db("Users/" + EMAIL_KEY + "/lastSpin").setValue(token(1));
        spinning = start(Spinning.class);
        idle(1000);
        assertEquals("PLAY NOW", text(spinning, R.id.playnow));

        // Only a token from now, taken from the activity's own genToken(), ends today's spins.
        db("Users/" + EMAIL_KEY + "/lastSpin").setValue(spinning.genToken());
        spinning = start(Spinning.class);
        idle(1000);
        assertEquals("SPINS OVER", text(spinning, R.id.playnow));
    }

    @Test
    public void leftScreensStopTheirTimers() {
        Class<?>[] screens = {Spinning.class, ScratchCards.class, MathQuiz.class};
        for (int screen = 0; screen < 3; screen++) {
            // Each screen is built through its controller, not start(), so the test can pause,
            // stop and destroy it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screens[screen].asSubclass(Activity.class)).setup();
            idle(2000);
            controller.pause().stop().destroy();
            // A marker written after destroy; the check passes only if nothing writes lastearnedN
            // again during the next two seconds.
            prefs.edit().putString("lastearned" + (screen + 1), "left").commit();
            idle(2000);
            assertEquals("left", pref("lastearned" + (screen + 1)));
        }
    }

    // Three cards for today, as the intro's rewards
    void rewards(String... amounts) {
        // Cards are numbered 0 to 2 in rew_amt0 to rew_amt2.
        for (int card = 0; card < 3; card++) prefs.edit().putString("rew_amt" + card, amounts[card]).commit();
    }

    @Test
    public void scratchCardsAreCreatedOnceAndShownInRowsOfTwo() throws Exception {
        rewards("12", "0", "7");
        ScratchCards cards = start(ScratchCards.class);
        // Each card is stored under its rew_keyN key as amount-status; status 0 means not yet
        // scratched.
        assertEquals("12-0", read("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + pref("rew_key0")).getValue());
        assertEquals("0-0", read("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + pref("rew_key1")).getValue());
        assertEquals("7-0", read("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + pref("rew_key2")).getValue());
        LinearLayout rows = cards.findViewById(R.id.rwcontainer);
        // Three cards in rows of two make two rows, and the empty slot of the second row is
        // hidden.
        assertEquals(2, rows.getChildCount());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.layout2).getVisibility());

        // The first slot of the second row is the third card, index 2, which is stored in id
        // before Scratch opens.
        rows.getChildAt(1).findViewById(R.id.scard1).performClick();
        assertEquals("2", pref("id"));
        assertEquals(Scratch.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // Marks card 0 as scratched in the database. Reopening adds no new cards, copies the
        // status to rew_sta0, shows the amount and makes the card do nothing when clicked.
        db("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + pref("rew_key0")).setValue("12-1");
        cards = start(ScratchCards.class);
        assertEquals(3, read("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY).getChildrenCount());
        assertEquals("1", pref("rew_sta0"));
        View row = ((LinearLayout) cards.findViewById(R.id.rwcontainer)).getChildAt(0);
        assertEquals("12 coins", text(row, R.id.amt1));
        row.findViewById(R.id.scard1).performClick();
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    @Test
    public void allCardsScratchedCountDownToTheDateChange() {
        for (int card = 1; card < 4; card++) db("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + card).setValue("5-1");
        db("Users/" + EMAIL_KEY + "/lastScratch").setValue("" + token(0));
        ScratchCards cards = start(ScratchCards.class);
        idle(1000);
        // Whole hours left until midnight: at 14:xx, 23 − 14 gives "GET MORE IN 9H ".
        assertTrue(text(cards, R.id.itemsleft).startsWith("GET MORE IN " + (23 - Integer.parseInt(MainActivity.genDate("HH"))) + "H "));
    }

    // One finger stroke over the whole card, row by row, through the activity's window as a user makes it
    static void scratch(Scratch scratch) {
        ScratchCard card = scratch.findViewById(R.id.scratchCard);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The first event presses down and every later one moves. Rows are 30 px apart and points
        // 10 px apart; coordinates are offset by the card's place in the window because events go
        // through the activity. No finger-up event is sent.
        int action = MotionEvent.ACTION_DOWN;
        for (int y = 0; y < card.getHeight(); y += 30) {
            for (int x = 0; x < card.getWidth(); x += 10) {
                MotionEvent move = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
                scratch.dispatchTouchEvent(move);
                move.recycle();
                action = MotionEvent.ACTION_MOVE;
            }
        }
        assertEquals(View.GONE, card.getVisibility());
    }

    Scratch scratchCard(int id) {
        // ScratchCards runs first so the rew_ preferences exist before Scratch reads the card
        // chosen by id.
        start(ScratchCards.class);
        prefs.edit().putString("id", "" + id).commit();
        return start(Scratch.class);
    }

    @Test
    public void scratchingRevealsTheRewardOnce() throws Exception {
        rewards("12", "0", "7");
        Scratch scratch = scratchCard(2);
        assertEquals("7 coins", text(scratch, R.id.amt));
        scratch(scratch);
        // 50 from loggedIn() plus the 7-coin card.
        assertEquals(57, Integer.parseInt(pref("Balance")));
        assertEquals("7-1", read("Go Earn/Scratch/" + EMAIL_KEY + "/" + TODAY + "/" + pref("rew_key2")).getValue());
        assertEquals("1", pref("rew_sta2"));
        assertEquals(View.VISIBLE, scratch.findViewById(R.id.tell1).getVisibility());

        // Going back before the 21-second wait is refused; after it, back returns to the card
        // list.
        scratch.onBackPressed();
        assertTrue(toast().matches("Please Wait \\d+ Seconds"));
        assertNull(shadowOf(scratch).getNextStartedActivity());
        idle(21000);
        scratch.onBackPressed();
        assertTrue(follow(scratch) instanceof ScratchCards);
    }

    @Test
    public void zeroCardSaysBetterLuckNextTime() {
        rewards("12", "0", "7");
        Scratch scratch = scratchCard(1);
        // A zero reward hides the amount instead of showing 0 coins.
        assertEquals(View.GONE, scratch.findViewById(R.id.amt).getVisibility());
        scratch(scratch);
        assertEquals(50, Integer.parseInt(pref("Balance")));
        assertEquals(View.VISIBLE, scratch.findViewById(R.id.tell2).getVisibility());
        assertEquals("Don't be sad!\nYou will win next time", text(scratch, R.id.text1));
    }

    static void answer(MathQuiz quiz, String answer) {
        ((EditText) quiz.findViewById(R.id.ans)).setText(answer);
        quiz.findViewById(R.id.submit).performClick();
        idle(0);
    }

    @Test
    public void rightAnswerGivesCoinsThenANewQuestion() throws Exception {
        // One question answered today leaves 2 of 3.
        db("Go Earn/Quiz/" + EMAIL_KEY + "/" + TODAY + "/old").setValue(0);
        MathQuiz quiz = start(MathQuiz.class);
        idle(1000);
        assertEquals("QUESTIONS LEFT : 2", text(quiz, R.id.itemsleft));
        // An empty answer opens no dialog.
        answer(quiz, "");
        assertNull(ShadowDialog.getLatestDialog());

        // The correct sum, taken from the two numbers the activity exposes.
        answer(quiz, "" + (quiz.number1 + quiz.number2));
        String won = dialogText().replaceAll("\\D", "");
        assertEquals("Congrats !, You have earned " + won + " coins for answering correctly.", dialogText());
        assertEquals(50 + Integer.parseInt(won), Integer.parseInt(pref("Balance")));
        assertEquals(2, read("Go Earn/Quiz/" + EMAIL_KEY + "/" + TODAY).getChildrenCount());

        // Any answer during the wait gets the wait toast, which reads 21 seconds right after the
        // win.
        answer(quiz, "1");
        assertEquals("Please Wait 21 Seconds, to get next question", toast());
        idle(21000);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.nextq).getVisibility());
        quiz.findViewById(R.id.nextq).performClick();
        assertTrue(follow(quiz) instanceof MathQuiz);
    }

    @Test
    public void wrongAnswerRecordsNothingWonAndTheLimitEndsTheQuiz() throws Exception {
        db("Go Earn/Quiz/" + EMAIL_KEY + "/" + TODAY + "/a").setValue(0);
        db("Go Earn/Quiz/" + EMAIL_KEY + "/" + TODAY + "/b").setValue(0);
        MathQuiz quiz = start(MathQuiz.class);
        // The sum plus one is never the right answer.
        answer(quiz, "" + (quiz.number1 + quiz.number2 + 1));
        assertEquals("It was a wrong answer", toast());
        assertEquals(50, Integer.parseInt(pref("Balance")));
        // The wrong answer is still recorded, making 3 entries, which reaches the limit and writes
        // lastQuiz.
        assertEquals(3, read("Go Earn/Quiz/" + EMAIL_KEY + "/" + TODAY).getChildrenCount());
        assertTrue(read("Users/" + EMAIL_KEY + "/lastQuiz").getValue() instanceof Long);

        answer(quiz, "1");
        assertTrue(toast().startsWith("Questions Over, Get More in "));
        idle(1000);
        assertTrue(text(quiz, R.id.itemsleft).startsWith("QUESTIONS LEFT : 0\n\nGET MORE IN "));

        // A lastQuiz a year old and no entries for today give the full three questions back.
        db("Users/" + EMAIL_KEY + "/lastQuiz").setValue(token(1));
        db("Go Earn/Quiz").setValue(null);
        quiz = start(MathQuiz.class);
        idle(1000);
        assertEquals("QUESTIONS LEFT : 3", text(quiz, R.id.itemsleft));
    }
}
