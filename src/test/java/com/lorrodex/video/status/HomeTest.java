/*
 * Robolectric tests of the home screen (F_MainActivity) that start a local server through AppHost
 * and reach home before each test, then stop the server after it. Each test drives the screen the
 * way a user or the system would: back presses, tab taps, a local broadcast, and pause and resume
 * calls. It then checks what results: update prompts, the tutorial overlay and its database row,
 * the exit toast, the tab pages, the push topic and cleared notifications. The update tests share
 * state through static AppController fields and F_MainActivity.activity, and they must press back
 * before creating a new home.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.TutorialData;
import com.lorrodex.video.status.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 4, 16 (issue 8), 29 and the home tabs (issue 6), from the home screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Market URI that the prompt's yes button must open, compared against the started intent's
     * data string.
     */
    private static final String STORE = "market://details?id=com.lorrodex.video.status";
    private F_MainActivity home;

    @Before
    public void setUp() throws Exception {
        // The server is started before launchToHome, so it is already running while the app is
        // driven to its home screen.
        AppHost.startServer();
        home = AppHost.launchToHome();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start it again.
        AppHost.server.stop();
    }

    /** The home screen created next (the user comes back to the app). */
    private static F_MainActivity nextHome() {
        // setup() takes a new F_MainActivity through create, start and resume, which is what
        // reruns the update and tutorial checks these tests look at.
        return Robolectric.buildActivity(F_MainActivity.class).setup().get();
    }

    /** The update prompt shown last (other screens' progress dialogs passed over), or null. */
    private static Dialog prompt() {
        // Only dialogs with a heading1 view count as prompts, and the loop keeps the last one, so
        // the newest prompt wins; with none shown the result is null.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.heading1) != null) {
                found = d;
            }
        }
        return found;
    }

    /**
     * The view with the given id is cast to TextView, so an id missing from the dialog fails with
     * a NullPointerException rather than returning empty text.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static TapTargetView tutorial(Activity activity) {
        // Only the decor view's direct children are searched, and the first TapTargetView found is
        // returned.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertStoreOpened() {
        // getNextStartedActivity removes the intent from the queue, so each call checks a fresh
        // start; with none started, the lines below fail on null.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void backArmsTheUpdatePromptOptionalThenForced() {
        // The splash answer of a server whose latest version (21) is newer than this build (20).
        AppController.latestVersionCode = "21";
        AppController.latestVersionMsg = "Version 21 is out";
        // "0" gives the optional form of the prompt; the second half of the test sets "1" for the
        // forced form.
        AppController.forceDwnloadCode = "0";
        // The back press is what arms the prompt; it shows only on the next home created, as
        // updatePromptOnlyWhenArmedAndNewer also checks.
        home.onBackPressed();
        nextHome();
        Dialog prompt = prompt();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.newUpdate), text(prompt, R.id.txtTitle));
        assertEquals("Version 21 is out", text(prompt, R.id.heading1));
        assertEquals("Later", text(prompt, R.id.txtNo));
        prompt.findViewById(R.id.txtYes).performClick();
        assertStoreOpened();
        // After yes has opened the store, Later dismisses the dialog.
        prompt.findViewById(R.id.txtNo).performClick();
        assertFalse(prompt.isShowing());
        nextHome();
        // The same dialog is still the newest prompt, so creating another home after Later shows
        // no new one.
        assertSame(prompt, prompt());

        AppController.forceDwnloadCode = "1";
        AppController.forceDwnloadMsg = "Update to keep watching";
        // The press goes through F_MainActivity.activity rather than the first home, because later
        // homes have been created since then.
        F_MainActivity.activity.onBackPressed();
        nextHome();
        Dialog forced = prompt();
        assertTrue(forced.isShowing());
        // With the force flag set, the title, the message and the no button ("Exit") all change,
        // while yes still opens the store.
        assertEquals(home.getString(R.string.forceDwnload), text(forced, R.id.txtTitle));
        assertEquals("Update to keep watching", text(forced, R.id.heading1));
        assertEquals("Exit", text(forced, R.id.txtNo));
        forced.findViewById(R.id.txtYes).performClick();
        assertStoreOpened();
    }

    @Test
    public void updatePromptOnlyWhenArmedAndNewer() {
        // A fresh home shows no prompt.
        assertNull(prompt());
        AppController.latestVersionCode = "21";
        nextHome();
        // A newer version without a back press still gives no prompt.
        assertNull(prompt());

        // "20" equals this build, so the prompt is armed but the version is not newer: a heading1
        // dialog exists yet is not showing.
        AppController.latestVersionCode = "20";
        F_MainActivity.activity.onBackPressed();
        nextHome();
        assertFalse(prompt().isShowing());
    }

    @Test
    public void firstHomeShowsTheTutorialOnce() {
        TapTargetView shown = tutorial(home);
        assertNotNull(shown);
        // The overlay's title is read through reflection from its private "title" field; the first
        // target shown is "Search".
        assertEquals("Search", ReflectionHelpers.getField(shown, "title").toString());
        List<TutorialData> rows = new DataBaseHandler(home).getCheckTutorialAll();
        // Showing the tutorial stores exactly one row, with the reset key and value 0.
        assertEquals(1, rows.size());
        assertEquals(AppController.Reset_Tutorial_Key, rows.get(0).getTutorial_key());
        assertEquals(0, rows.get(0).getTutorial_value());

        // A second home finds that row, shows no overlay and adds no row.
        assertNull(tutorial(nextHome()));
        assertEquals(1, new DataBaseHandler(home).getCheckTutorialAll().size());
    }

    @Test
    public void doubleBackWithinTwoSecondsExits() {
        home.onBackPressed();
        // The first press only toasts and does not finish.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2000 ms the first press has lapsed, so the next press toasts again instead of
        // exiting.
        AppHost.idleFor(2000);
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A press right after the toast finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsShowTheirPagesAndNameTheHeader() {
        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.view_pager);
        TextView header = home.findViewById(R.id.txtHeader);
        // The TabLayout's first child holds one view per tab; clicking these views taps the tabs
        // as a user would.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        String[] titles = {"Category", "Latest", "Popular", "More Apps", "My Videos"};
        String[] shows = {"Love", "Morning Motivation", "Rise Again", "Quote Status", "Watch History"};
        assertEquals(5, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Latest", header.getText().toString());
        // Visiting 0, 2, 3, 4 and then 1 opens every tab and ends back on Latest, where the screen
        // started.
        for (int i : new int[]{0, 2, 3, 4, 1}) {
            tabViews.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(titles[i], header.getText().toString());
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
            // is how the page for tab i is found.
            View page = home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
            String expected = shows[i];
            // Page content arrives from the server, so the test waits until the page's text
            // includes the expected video or entry.
            assertTrue(expected, AppHost.waitUntil(() -> AppHost.texts(page).contains(expected)));
        }
        View category = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        // The Category page also holds the language strip LanRec, which must list Tamil.
        assertTrue(AppHost.texts(category.findViewById(R.id.LanRec)).contains("Tamil"));
    }

    @Test
    public void pushRegistrationSubscribesAndResumeClearsNotifications() {
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("global"));
        // The "registrationComplete" local broadcast is what subscribes the app to the "global"
        // topic.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("registrationComplete"));
        // Idling lets the broadcast reach its receiver before the topic is checked.
        AppHost.idleFor(100);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));

        NotificationManager manager = home.getSystemService(NotificationManager.class);
        // A notification is posted directly to the system manager, on a "push" channel, to stand
        // for one that arrived.
        manager.notify(1, new Notification.Builder(home, "push").setSmallIcon(R.drawable.icons)
                .setContentTitle("New video").build());
        assertEquals(1, shadowOf(manager).size());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the home screen clears every notification, taking the count
        // from 1 to 0.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        assertEquals(0, shadowOf(manager).size());
    }
}
