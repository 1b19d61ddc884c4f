/*
 * Robolectric tests of the splash screen's start. Each test launches SplashActivity with a
 * launcher intent and answers the storage request by calling onRequestPermissionsResult directly.
 * It then reads from the shadow application's started intents which screen opened. The tests share
 * static fields on AppController, such as the token and version settings, with the app. setUp
 * clears latestVersionCode and forceDwnloadCode, and the last test clears auth_token before its
 * own launch. AppHost's server runs from setUp to tearDown, and the last test also stands up its
 * own server whose splash answer has error code "6".
 */
package com.lorrodex.video.status;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lorrodex.video.status.activities.main.SplashActivity;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.utils.AppController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash screen's start, and the rules that keep home shut until it has what it needs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Order matters: assertArrayEquals compares the splash screen's request with this array item
     * by item.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Mode 0 is MODE_PRIVATE; the token is expected to be saved in the "MyPref" file.
     */
    private final SharedPreferences pref = app.getSharedPreferences("MyPref", 0);

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppController.latestVersionCode = null;
        AppController.forceDwnloadCode = "";
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    private static SplashActivity launch() {
        // A main, launcher intent, as when the app icon is tapped.
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, icon).setup().get();
    }

    /** The user's answer to the storage dialog. */
    private void answerStorage(SplashActivity splash, int answer) {
        // The permissions are granted in the shadow too, so a later check of them sees the grant;
        // the second launch in the first test relies on this.
        if (answer == PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // Gives request code 200 and one result per requested permission.
        splash.onRequestPermissionsResult(200, STORAGE, new int[]{answer, answer});
    }

    /** The screen the app opened last, passing over the system's storage dialog. */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents with no component are implicit, such as the permission dialog's; they are used
        // up and skipped. The class name of the first explicit intent is returned, or null.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startGetsTokenAndSettingsThenStorageThenHome() {
        SplashActivity splash = launch();
        // The splash screen asks for both storage permissions as soon as it is set up.
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertTrue(AppHost.waitUntil(() -> !AppController.auth_token.isEmpty()));
        assertEquals(AppController.auth_token, pref.getString("auth_token", null));
        // The version, force-update and link values come from the splash answer's version_status
        // entry.
        assertEquals("20", AppController.latestVersionCode);
        assertEquals("A new version of Video Status is available.", AppController.latestVersionMsg);
        assertEquals("0", AppController.forceDwnloadCode);
        assertEquals("Please update Video Status to keep using it.", AppController.forceDwnloadMsg);
        assertEquals("https://play.google.com/store/apps/developer?id=Lorrodex", AppController.moreAppsLink);
        assertEquals("https://play.google.com/store/apps/details?id=com.lorrodex.video.status", AppController.AppsLink);
        // Home stays shut until storage is answered, even with a token.
        assertNull(started());

        answerStorage(splash, PERMISSION_GRANTED);
        // Home is expected only after this idle of 3000.
        AppHost.idleFor(3000);
        assertEquals(F_MainActivity.class.getName(), started());
        assertTrue(splash.isFinishing());

        // A later launch, storage already allowed, opens home at once.
        SplashActivity again = launch();
        assertEquals(F_MainActivity.class.getName(), started());
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineStartOffersRetryAndExit() {
        // Saved so that the network can be put back later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String checkInternet = app.getString(R.string.check_internet);

        SplashActivity leaving = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(checkInternet, ShadowToast.getTextOfLatestToast());
        // "No" closes the dialog and finishes the splash screen.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(leaving.isFinishing());

        SplashActivity splash = launch();
        Dialog retry = ShadowDialog.getLatestDialog();
        // Cleared so that the toast checked next comes from the retry tap and not from the launch.
        ShadowToast.reset();
        retry.findViewById(R.id.txtYes).performClick();
        assertEquals(checkInternet, ShadowToast.getTextOfLatestToast());
        // Still offline, so the retry keeps the dialog open.
        assertTrue(retry.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once online, the retry closes the dialog, fetches a token and opens home.
        retry.findViewById(R.id.txtYes).performClick();
        assertFalse(retry.isShowing());
        assertTrue(AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(F_MainActivity.class.getName(), started());
        assertFalse(AppController.auth_token.isEmpty());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeNeedsStorageAndATokenFromA99Answer() throws Exception {
        SplashActivity denied = launch();
        assertTrue(AppHost.waitUntil(() -> !AppController.auth_token.isEmpty()));
        // after an earlier denial the splash screen stays to give the reason, whose OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answerStorage(denied, PERMISSION_DENIED);
        assertFalse(denied.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(100);
        // The second request asks only for write access.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(denied).getLastRequestedPermission().requestedPermissions);
        // Without the rationale, a second denial finishes the splash screen and opens no home.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        answerStorage(denied, PERMISSION_DENIED);
        AppHost.idleFor(3000);
        assertTrue(denied.isFinishing());
        assertNull(started());

        // A splash answer without "99" carries no session: its token is not kept and home stays shut.
        HttpServer other = HttpServer.create(new InetSocketAddress(0), 0);
        other.createContext("/", ex -> {
            byte[] body = ("{\"error_code\":\"6\",\"error_msg\":\"No user\",\"auth_token\":\"not-a-session\","
                    + "\"version_status\":[{\"latest_version_code\":\"7\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            // The app's API calls go to this server for the rest of the test.
            ApiClient.BASE_URL = "http://localhost:" + other.getAddress().getPort() + "/";
            // Cleared so that the wait and checks below are about this launch's answer only.
            AppController.auth_token = "";
            SplashActivity splash = launch();
            // Version "7" shows that the answer was read, even though its code is not "99".
            assertTrue(AppHost.waitUntil(() -> "7".equals(AppController.latestVersionCode)));
            assertEquals("", AppController.auth_token);
            assertNotEquals("not-a-session", pref.getString("auth_token", null));

            answerStorage(splash, PERMISSION_GRANTED);
            AppHost.idleFor(3000);
            assertEquals("Slow Internet Connection... Try Again !", ShadowToast.getTextOfLatestToast());
            assertNull(started());
            // Granted storage is not enough: without a session token, the splash screen stays
            // open.
            assertFalse(splash.isFinishing());

            // the retry button is offered; tapped while the server answers an error status, home opens
            assertEquals(View.VISIBLE, splash.findViewById(R.id.lyNoInternet).getVisibility());
            AppHost.answerNotFound();
            splash.findViewById(R.id.btnRetry).performClick();
            assertTrue(AppHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertEquals(F_MainActivity.class.getName(), started());
            assertTrue(splash.isFinishing());
        } finally {
            // Stopped in finally, with no delay, so the port is freed even when an assertion
            // fails.
            other.stop(0);
        }
    }
}
