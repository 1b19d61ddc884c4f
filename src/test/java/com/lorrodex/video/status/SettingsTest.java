/*
 * Robolectric tests for the more-apps lists and for each row of the settings screen: language,
 * cache, policy, contact, rating, sharing, the offline case and the tutorial reset. Each test
 * checks what the app does in reply, not which screens it draws: the intents it starts, the toasts
 * and dialogs it shows, and what it writes to preferences, the cache folder or the database.
 * started() and chosen() take intents off the shadow application's list one at a time, oldest
 * first. Assertions therefore read intents in the order the app started them, and
 * clearNextStartedActivities drops the ones that came before the part under test. AppHost's server
 * is started before each test and stopped after it.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.lorrodex.video.status.activities.main.SettingActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.activities.others.MoreAppsActivity;
import com.lorrodex.video.status.activities.others.PolicyActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-25 and 28: more apps, and the Settings screen reached from home's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The web address of this app's store page; the rate and share tests compare the app's intents
     * with it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.lorrodex.video.status";
    /**
     * The application Robolectric made for the current test, set again in setUp.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Paired with AppHost.server.stop() in tearDown, so each test starts its own server and
        // stops it.
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so click
     * listeners set in onCreate are live when the test clicks.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Takes the next recorded intent off the shadow application's list, or null when none is left;
     * each call uses one up.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent handed on inside the system chooser the app opened. */
    private static Intent chosen() {
        Intent chooser = started();
        // Fails the test unless the next intent the app started was a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent is the one the user would pick an app for, so callers check its
        // action and data, not the chooser's.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list is
     * scrolled to row i first and the test waits until a holder is bound there.
     */
    private static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        assertTrue(AppHost.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void offline() {
        // With no active network info, getActiveNetworkInfo returns null for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void moreApps_tabListsAll_settingsListsFive_installOpensTheAppsPage() throws Exception {
        F_MainActivity home = AppHost.launchToHome();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the storage dialog's
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Index 3 is the fourth tab, which holds the full more-apps list.
        tabs.getTabAt(3).select();
        // A ViewPager fragment is found by the tag that FragmentPagerAdapter gives it:
        // "android:switcher:", the pager's id, ":", then the page position.
        RecyclerView all = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":3").getView().findViewById(R.id.latestRec);
        // The full list is expected to hold 7 apps, while the settings screen's list further down
        // holds 5.
        assertTrue(AppHost.waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 7));
        View first = row(all, 0);
        assertEquals("Quote Status", ((TextView) first.findViewById(R.id.appName)).getText().toString());
        first.findViewById(R.id.btnInstall).performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Install opens the Play Store details page for the row's package, here
        // com.lorrodex.quote.status.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrodex.quote.status"), open.getData());

        home.findViewById(R.id.imgDots).performClick();
        SettingActivity settings = AppHost.next();
        settings.findViewById(R.id.lymoremoreapps).performClick();
        MoreAppsActivity top = AppHost.next();
        RecyclerView five = top.findViewById(R.id.MoreappsRec);
        assertTrue(AppHost.waitUntil(() -> five.getAdapter() != null && five.getAdapter().getItemCount() == 5));
        // Row 4 is the last of the five rows.
        View last = row(five, 4);
        assertEquals("Festival Wishes", ((TextView) last.findViewById(R.id.appName)).getText().toString());
        last.findViewById(R.id.btnInstall).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrodex.festival.wishes"), started().getData());

        // no app opens the link: the system's chooser is opened with it, and says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only ACTION_CHOOSER is registered as resolvable. With checkActivities on, the plain view
        // intent therefore finds no activity, and the test expects the same address to arrive
        // inside a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), handler("android"));
        last.findViewById(R.id.btnInstall).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrodex.festival.wishes"), chosen().getData());

        offline();
        last.findViewById(R.id.btnInstall).performClick();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        // Every earlier intent has already been read off the list, so null here means this offline
        // tap started nothing.
        assertNull(started());
    }

    @Test
    public void moreApps_errorAnswer_toldAndLoadingClosed() {
        // After AppHost.answerNotFound, the more-apps request gets an error answer. The test waits
        // for the server_side_problem toast and then checks that the latest dialog shown is
        // closed.
        AppHost.answerNotFound();
        Robolectric.buildActivity(MoreAppsActivity.class).setup();
        assertTrue(AppHost.waitUntil(() -> app.getString(R.string.server_side_problem).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void language_pickedOneIsAppliedSavedAndSettingsReopened() throws Exception {
        F_MainActivity home = AppHost.launchToHome();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.imgDots).performClick();
        SettingActivity settings = AppHost.next();
        settings.findViewById(R.id.lyLanDesc).performClick();
        AppHost.idleFor(0);
        // The language choices are read from the first ListView found in the dialog's view tree.
        ListView choices = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("the device's, English and Hindi", 3, choices.getCount());
        int hindi = 0;
        // Hindi is found by its "(hi)" label suffix, not by a fixed index; the assertion's message
        // gives the device's own language as one of the three entries.
        while (!choices.getItemAtPosition(hindi).toString().endsWith("(hi)")) {
            hindi++;
        }
        shadowOf(choices).performItemClick(hindi);

        // One pick does three things, each checked in turn: the resources' locale changes,
        // "lang_setting" is saved in the default preferences, and the settings screen finishes and
        // opens a new one.
        assertEquals("hi", settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(app).getString("lang_setting", null));
        assertTrue(settings.isFinishing());
        SettingActivity reopened = AppHost.next();
        assertTrue(AppHost.texts(reopened.getWindow().getDecorView()).containsAll(List.of("सेटिंग्स", "भाषा")));
        reopened.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home); // back on home
        assertHindiHome(home);

        // a new start applies the saved choice
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertHindiHome(AppHost.launchToHome());
    }

    /**
     * Selects tab 2, then checks that the header and tab 1's title are in Hindi.
     */
    private static void assertHindiHome(F_MainActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        assertEquals("लोकप्रिय", ((TextView) home.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("नवीनतम", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void clearCache_filesGone_sizeLabelBeforeAndAfter() throws Exception {
        File cache = app.getCacheDir();
        // 2 MiB here plus 1 MiB in a subfolder give 3 × 1048576 bytes, which shows as "3.00 MB".
        // That expects the size to be summed down into subfolders and divided by 1024 × 1024 to
        // two decimals.
        Files.write(new File(cache, "thumbs.bin").toPath(), new byte[2 * 1024 * 1024]);
        new File(cache, "http").mkdirs();
        Files.write(new File(cache, "http/page.bin").toPath(), new byte[1024 * 1024]);
        SettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.lblCacheSize);
        assertEquals(app.getString(R.string.pref_data_cache_size, "3.00 MB"), size.getText().toString());

        // The size label and the cache row both open the clear dialog; cancel must leave the files
        // in place.
        size.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCacheCancel).performClick();
        assertTrue(new File(cache, "http/page.bin").exists());

        settings.findViewById(R.id.lyCacheDesc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCacheClear).performClick();
        // An empty list means the "http" subfolder went too, not only the files at the top.
        assertEquals(0, cache.list().length);
        assertEquals(app.getString(R.string.pref_data_cache_size, "0.00 MB"), size.getText().toString());
        assertEquals(app.getString(R.string.pref_data_cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicy_pageLoadsInItsWebView() throws Exception {
        settings().findViewById(R.id.lyPolicy).performClick();
        PolicyActivity policy = AppHost.next();
        WebView page = policy.findViewById(R.id.webviewPolicy);
        assertEquals("https://app-privacy.example/privacy-policy/", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void contactUs_mailToTheDeveloper() {
        settings().findViewById(R.id.lymainContactus).performClick();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.developer_email), mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback : Video Status", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateApp_storeApp_elseStorePageInBrowser() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Two handlers are registered: a browser for the https store page and a store app for the
        // market: address. With checkActivities on, only these intents resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), handler("browser"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, handler("store"));
        SettingActivity settings = settings();

        settings.findViewById(R.id.lymoreRateus).performClick();
        // With a store app present, rating opens the market: address.
        assertEquals(market.getData(), started().getData());

        // Once the store handler is removed, the market: intent resolves to nothing, and the next
        // tap is expected to open the https page.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(market, "store");
        settings.findViewById(R.id.lymoreRateus).performClick();
        Intent page = started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(STORE_PAGE), page.getData());
    }

    @Test
    public void shareApp_chooserWithTheTextAndStorePage() {
        settings().findViewById(R.id.lymoreshareapps).performClick();
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the sharess string, a blank line, then the store page.
        assertEquals(app.getString(R.string.sharess) + "\n\n" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowsThatGoOnline_offline_toldAndOpenNothing() {
        SettingActivity settings = settings();
        offline();
        for (int id : new int[]{R.id.lyPolicy, R.id.lymainContactus, R.id.lymoreRateus, R.id.lymoreshareapps, R.id.lymoremoreapps}) {
            // Resetting before each click means the toast read below comes from this row alone.
            ShadowToast.reset();
            settings.findViewById(id).performClick();
            assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
    }

    @Test
    public void resetTutorial_emptiesItsTable_homeShowsItAgain() throws Exception {
        ActivityController<F_MainActivity> home = Robolectric.buildActivity(F_MainActivity.class).setup();
        // A fresh home screen adds one tutorial overlay.
        assertEquals(1, tutorials(home.get()));
        home.pause().stop().restart().resume();
        // Resuming again adds none, so the overlay is not shown twice.
        assertEquals(1, tutorials(home.get()));

        home.get().findViewById(R.id.imgDots).performClick();
        SettingActivity settings = AppHost.next();
        // Pausing and stopping home mirrors it going behind the settings screen before that screen
        // is used.
        home.pause().stop();
        settings.findViewById(R.id.lyResetTutorial).performClick();
        assertEquals(app.getString(R.string.reset_tutorial_succeess), ShadowToast.getTextOfLatestToast());
        // The reset empties the table that getCheckTutorialAll reads.
        assertTrue(new DataBaseHandler(app).getCheckTutorialAll().isEmpty());
        settings.findViewById(R.id.imgBack).performClick();
        home.restart().resume();
        // The count reaches 2 because the first overlay is still a child of the decor view and a
        // second is added once the table is empty.
        assertEquals(2, tutorials(home.get()));
    }

    /** The tutorial overlays the home screen has been given. */
    private static int tutorials(Activity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                n++;
            }
        }
        return n;
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null if there is none; a
     * view that is not a ViewGroup fails the loop test at once.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another installed app that opens the intent. */
    private static ResolveInfo handler(String pkg) {
        // Builds a resolvable activity whose package is pkg and whose name is pkg + ".Open", for
        // example "store.Open". removeResolveInfosForIntent later matches it by the package name
        // alone.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Open";
        return info;
    }
}
