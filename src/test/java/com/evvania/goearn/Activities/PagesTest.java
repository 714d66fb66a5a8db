/*
 * Opens each bottom-bar page on a logged-in state and checks what it shows from the preferences
 * and the database. It also checks the bar's strip of current page and neighbours, scrolling that
 * strip to move between pages, and the exit dialog that back opens. PAGES and NAMES run in bar
 * order, so neighbours are found by index. Swipes are simulated by scrolling the bar and sending a
 * finger-up event, then letting the looper clock run while the bar settles.
 */
package com.evvania.goearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.evvania.goearn.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 12-22: the nine bottom-bar pages, the bar itself and the exit dialog
public class PagesTest extends AppTestBase {
    /**
     * Bar order; NAMES and the icons in the bar test match this array position by position.
     */
    static final Class<?>[] PAGES = {Nav1Top10User.class, Home.class, Nav2UserProfile.class, Nav3Withdrawal.class,
            Nav4Notice.class, Nav5History.class, Nav6DailyLimit.class, Nav7ExclusiveEarn.class, Nav8Referral.class, Nav9About.class};
    static final String[] NAMES = {"Top 10", "Home", "Profile", "Redeem", "Notice", "History", "Limits", "Xclusive", "Referral", "About Us"};

    @Before
    public void logIn() {
        loggedIn();
    }

    @Test
    public void topTenListsTheTenHighestBalances() {
        // Eleven users, User10 to User20, whose balance is their own number. With 100 coins the
        // logged-in user ranks first, and User11 and User10 fall outside the ten.
        for (int user = 10; user < 21; user++) db("Go Earn/TopUsers/User" + user).setValue((long) user);
        prefs.edit().putString("Balance", "100").commit();
        Nav1Top10User top = start(Nav1Top10User.class);
        LinearLayout rows = top.findViewById(R.id.ntcontainer1);
        assertEquals(10, rows.getChildCount());
        String[] ranked = {"Annie", "User20", "User19", "User18", "User17", "User16", "User15", "User14", "User13", "User12"};
        for (int rank = 0; rank < 10; rank++) {
            assertEquals("" + (rank + 1), text(rows.getChildAt(rank), R.id.cnt1));
            assertEquals(ranked[rank], text(rows.getChildAt(rank), R.id.cnt2));
        }
        assertEquals("100", text(rows.getChildAt(0), R.id.cnt3));
        assertEquals(View.GONE, top.findViewById(R.id.loading).getVisibility());

        // With no users and no user_name left, the page shows its empty text.
        db("Go Earn/TopUsers").setValue(null);
        prefs.edit().remove("user_name").commit();
        assertEquals("No Users Found", text(start(Nav1Top10User.class), R.id.loading));
    }

    @Test
    public void profileShowsTheUserAndThePlaceholderAvatar() throws Exception {
        Nav2UserProfile profile = start(Nav2UserProfile.class);
        assertEquals("Username : Annie\nPhone : 9876543210\nUser ID : " + EMAIL_KEY + "\nBalance : 50 Coins\nUser Type : Free",
                text(profile, R.id.userdetails));
        ImageView avatar = profile.findViewById(R.id.avatar);
        // Tries up to 100 times, sleeping 20 ms of real time and then running the looper each
        // time, until the image holds a bitmap.
        for (int wait = 0; wait < 100 && !(avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); wait++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(R.drawable.user, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withdrawalNeedsTenDollars() {
        Nav3Withdrawal withdrawal = start(Nav3Withdrawal.class);
        assertEquals("Your Balance : 50 Coins", text(withdrawal, R.id.col1));
        // 50 coins show as 0.05 $ and 10000 as 10.0 $, that is 1000 coins to the dollar; the
        // not-enough notice hides at 10 $.
        assertEquals("= 0.05 $", text(withdrawal, R.id.col2));
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.notenough).getVisibility());

        prefs.edit().putString("Balance", "10000").commit();
        withdrawal = start(Nav3Withdrawal.class);
        assertEquals("= 10.0 $", text(withdrawal, R.id.col2));
        assertEquals(View.GONE, withdrawal.findViewById(R.id.notenough).getVisibility());
    }

    @Test
    public void noticesShowEachEntryAndOpenTheirLinks() {
        Nav4Notice notice = start(Nav4Notice.class);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cntent).getVisibility());

        // Each entry is title;message;link;time. $$$$ in the message becomes the user name, and
        // the link none opens nothing.
        db("Go Earn/Notifications/1").setValue("Hello;Welcome $$$$!;https://example.com/news;Today");
        db("Go Earn/Notifications/2").setValue("Update;Nothing to open;none;Yesterday");
        notice = start(Nav4Notice.class);
        LinearLayout rows = notice.findViewById(R.id.ntcontainer);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("Welcome Annie!", text(first, R.id.msg));
        assertEquals("Today", text(first, R.id.time));
        assertEquals(View.GONE, notice.findViewById(R.id.cntent).getVisibility());

        rows.getChildAt(1).findViewById(R.id.notis).performClick();
        // Links open through the application context, so the test checks the application's shadow
        // for the started intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        first.findViewById(R.id.notis).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/news", open.getDataString());
    }

    @Test
    public void limitsReferralAndAboutPagesShowTheirTexts() {
        assertTrue(text(start(Nav6DailyLimit.class), R.id.col1).contains("Daily Spin Limit : 3\nDaily Scratch Limit : 3"));
        assertEquals("ACME SOFT", text(start(Nav9About.class), R.id.kmlabs));

        Nav8Referral referral = start(Nav8Referral.class);
        assertEquals("9876543210", text(referral, R.id.refcode));
        assertTrue(text(referral, R.id.sharetext).contains("You will get 100 coins"));
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing the clipboard first means the check proves that the click did the copying.
        clipboard.clearPrimaryClip();
        referral.findViewById(R.id.refcode).performClick();
        assertEquals("9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Invite Code Copied Successfully", toast());
        referral.findViewById(R.id.shareapp).performClick();
        Intent share = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("9876543210"));
    }

    static int drawn(Activity page, int id) {
        // The drawable resource the image was created from.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyPageShowsItselfAndItsNeighboursInTheBar() throws Exception {
        int[] icons = {R.drawable.ic_top, R.drawable.ic_money, R.drawable.ic_profile, R.drawable.ic_redeems, R.drawable.ic_notice,
                R.drawable.ic_historyp, R.drawable.ic_limit, R.drawable.ic_exclusive, R.drawable.ic_shareapp, R.drawable.ic_about};
        for (int pos = 0; pos < PAGES.length; pos++) {
            Activity page = start(PAGES[pos].asSubclass(Activity.class));
            assertEquals(NAMES[pos], text(page, R.id.viewname));
            assertEquals(icons[pos], drawn(page, R.id.img3));
            // img2 shows the left neighbour and img4 the right one. The first page hides img2; the
            // right side of the last page is not checked.
            if (pos > 0) {
                assertEquals(NAMES[pos - 1], text(page, R.id.view1name));
                assertEquals(icons[pos - 1], drawn(page, R.id.img2));
            } else {
                assertEquals(View.INVISIBLE, page.findViewById(R.id.img2).getVisibility());
            }
            if (pos < PAGES.length - 1) {
                assertEquals(NAMES[pos + 1], text(page, R.id.view2name));
                assertEquals(icons[pos + 1], drawn(page, R.id.img4));
            }
        }
    }

    // Leaves the strip scrolled by the given number of slots and lifts the finger
    static void swipe(Activity page, int slots) {
        HorizontalScrollView bar = page.findViewById(R.id.bottomscrollbar);
        // Each slot is a third of the bar's width; slot 1 is the resting position, slot 0 leads to
        // the previous page and slot 2 to the next.
        bar.scrollTo(slots * bar.getWidth() / 3, 0);
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0);
        bar.dispatchTouchEvent(up);
        up.recycle();
        // Gives the bar 750 ms to settle and start the next page.
        idle(750);
    }

    @Test
    public void swipingTheBarOpensTheNeighbourPage() throws Exception {
        Activity home = start(Home.class);
        assertEquals(home.findViewById(R.id.bottomscrollbar).getWidth() / 3, home.findViewById(R.id.bottomscrollbar).getScrollX());
        swipe(home, 2);
        assertTrue(follow(home) instanceof Nav2UserProfile);
        // Leaving a page through the bar finishes it.
        assertTrue(home.isFinishing());

        home = start(Home.class);
        swipe(home, 0);
        assertTrue(follow(home) instanceof Nav1Top10User);
    }

    @Test
    public void swipingPastTheEndsSnapsBack() {
        Activity[] ends = {start(Nav1Top10User.class), start(Nav9About.class)};
        // Slot 0 on the first page and slot 2 on the last page have no page behind them, so the
        // bar returns to slot 1 and starts nothing.
        int[] slots = {0, 2};
        for (int end = 0; end < 2; end++) {
            swipe(ends[end], slots[end]);
            HorizontalScrollView bar = ends[end].findViewById(R.id.bottomscrollbar);
            assertEquals(bar.getWidth() / 3, bar.getScrollX());
            assertNull(shadowOf(ends[end]).getNextStartedActivity());
        }
    }

    static void answerExit(Activity page, int button) {
        page.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        exit.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void backOnHomeAndTheBarPagesAsksToExit() {
        for (Class<?> cls : PAGES) {
            Activity page = start(cls.asSubclass(Activity.class));
            // The negative button keeps the page open and the positive one finishes it.
            answerExit(page, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(page.isFinishing());
            answerExit(page, DialogInterface.BUTTON_POSITIVE);
            assertTrue(page.isFinishing());
        }
    }
}
