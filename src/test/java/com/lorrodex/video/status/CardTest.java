/*
 * Drives the first card of the Latest and Popular home tabs, and the first card of a category list
 * and a language list opened from a card, to check the bookmark toggle and the report dialog. Each
 * test starts the API replacement and launches to home in setUp, and stops the server in tearDown,
 * so every test gets a new port and an empty record of reports. Helpers select a tab, run the main
 * looper until row 0 is laid out, and read the bookmark icon's resource id, the latest toast and
 * the bookmark table.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.model.BookmarkList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: the wishlist toggle and the report form on a Latest / Popular / category / language card. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * Robolectric's application, used for string resources and for opening the same bookmark
     * database the cards write to.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private F_MainActivity home;

    /**
     * startServer must run first: it clears the token, and launchToHome waits until the app has
     * fetched a new one from this server.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        home = AppHost.launchToHome();
    }

    /**
     * Stopping here frees the port; the next test's startServer binds a fresh free one with no
     * recorded reports.
     */
    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    /**
     * One click on a card adds its bookmark and a second click removes it, so the table's count
     * goes 1, 2, 1, 0 across the steps below.
     */
    @Test
    public void wishlistToggleOnLatestAndPopularCards() {
        // Reads the table the card clicks fill, so the assertions see what the app stored, not
        // only the icon.
        DataBaseHandler db = new DataBaseHandler(app);
        View latest = card(1);   // Morning Motivation, the newest
        latest.findViewById(R.id.imgBookmark).performClick();
        assertEquals(R.drawable.ic_bookmark_enable, icon(latest));
        assertEquals(app.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());
        // rows() joins each record as id|category id|name|image|link|language, so one list
        // equality checks all six stored fields and that exactly one record exists.
        assertEquals(List.of("14|5|Morning Motivation|morning_motivation.png|morning_motivation.mp4|English"),
                rows(db.getAllDataBookmarks()));

        View popular = card(2);  // Rise Again, the most viewed
        popular.findViewById(R.id.imgBookmark).performClick();
        assertEquals(R.drawable.ic_bookmark_enable, icon(popular));
        // Only the count is checked for the second card; its fields follow the same path as the
        // first.
        assertEquals(2, db.getBookMarks());
        popular.findViewById(R.id.imgBookmark).performClick();
        // The second click on the same card flips the icon back and toasts the removal text,
        // leaving the first card's record in place.
        assertEquals(R.drawable.ic_bookmark_disable, icon(popular));
        assertEquals(app.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());
        latest.findViewById(R.id.imgBookmark).performClick();
        assertEquals(R.drawable.ic_bookmark_disable, icon(latest));
        // Clicking the first card again removes the last record, so the table is empty.
        assertEquals(0, db.getBookMarks());
    }

    @Test
    public void reportAVideoFromACard() {
        card(1).findViewById(R.id.imgReport).performClick();
        // The report icon opens a dialog; the latest dialog Robolectric saw is that form.
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Video Name : Morning Motivation", ((TextView) form.findViewById(R.id.imgId)).getText().toString());
        fill(form, R.id.radioCopyright, "user@example.com", "Not the uploader's video");
        form.findViewById(R.id.txtReportItem).performClick();

        // The submit goes over the network and its answer runs on the main looper, so the form
        // only closes once waitUntil has run the looper.
        assertTrue(AppHost.waitUntil(() -> !form.isShowing()));
        assertEquals("Thank you, your report has been sent.", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = AppHost.server.reports().get(0);
        assertEquals(List.of("14", "Morning Motivation", "user@example.com", "Copyright issue", "Not the uploader's video"),
                List.of(sent.get("video_id"), sent.get("video_name"), sent.get("email"), sent.get("report_type"), sent.get("message")));
    }

    /**
     * Each refusal is checked through submit(), which resets toasts first, so the returned text is
     * the one this click raised.
     */
    @Test
    public void reportFormRefusesMissingFieldsBadEmailAndOffline() {
        card(2).findViewById(R.id.imgReport).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        View submit = form.findViewById(R.id.txtReportItem);
        String mandatory = app.getString(R.string.all_field_mendetary);
        // Reason 0 clicks no radio button; on this fresh form that leaves the reason unset, the
        // first of the three mandatory-field cases.
        fill(form, 0, "user@example.com", "Broken");
        assertEquals(mandatory, submit(submit));
        fill(form, R.id.radioNotPlaying, "", "Broken");
        assertEquals(mandatory, submit(submit));
        fill(form, R.id.radioNotPlaying, "user@example.com", "");
        assertEquals(mandatory, submit(submit));
        // An address with no part after the domain name passes the empty checks but is refused as
        // invalid.
        fill(form, R.id.radioNotPlaying, "user@example", "Broken");
        assertEquals(app.getString(R.string.email_not_valid), submit(submit));
        // A null active network makes the app see no connection; the fields are valid now, so only
        // the connectivity check can refuse.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fill(form, R.id.radioNotPlaying, "user@example.com", "Broken");
        assertEquals(app.getString(R.string.check_internet), submit(submit));

        // Half a second of looper time would let any queued request finish; the form is still open
        // and the server recorded nothing.
        AppHost.idleFor(500);
        assertTrue(form.isShowing());
        assertTrue(AppHost.server.reports().isEmpty());
    }

    @Test
    public void reportAnsweredWithAnErrorStatusSaysSoAndKeepsTheForm() throws Exception {
        View latest = card(1);
        View popular = card(2);
        // The card's category header starts the category list; AppHost.next builds that started
        // screen and first() waits for its rows.
        latest.findViewById(R.id.lyCatHeader).performClick();
        View category = first(AppHost.next());
        latest.findViewById(R.id.catLan).performClick();
        View language = first(AppHost.next());
        // Switched only after both lists have loaded, since they need real answers; from here
        // every API call gets a 404 with no body.
        AppHost.answerNotFound();
        // The same error path is checked on all four kinds of card: the server-problem toast
        // appears and the form stays open.
        for (View card : List.of(latest, popular, category, language)) {
            card.findViewById(R.id.imgReport).performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            fill(form, R.id.radioOther, "user@example.com", "Broken");
            // Reset before the click so waitUntil's toast count only sees the toast this submit
            // raised.
            ShadowToast.reset();
            form.findViewById(R.id.txtReportItem).performClick();
            assertTrue(AppHost.waitUntil(() -> ShadowToast.shownToastCount() > 0));
            assertEquals(app.getString(R.string.server_side_problem), ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
        }
    }

    /** The first card of a category's or a language's list. */
    private static View first(Activity list) {
        // Category and language list screens share this RecyclerView id, so one helper serves
        // both.
        RecyclerView rows = list.findViewById(R.id.videolist);
        // Position 0 has a view holder only once the list's answer arrived and the row was laid
        // out.
        assertTrue(AppHost.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The first card of a home tab (1 Latest, 2 Popular), after selecting the tab as a user. */
    private View card(int tab) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The pager's fragments are tagged "android:switcher:<pager id>:<position>", so the tab
        // index finds the fragment that owns that tab's list.
        RecyclerView rows = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.latestRec);
        assertTrue(AppHost.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String submit(View button) {
        // Without the reset a click that shows no toast would return an earlier toast's text.
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fill(Dialog form, int reason, String email, String text) {
        // A zero reason leaves any radio button chosen earlier still checked, so it only means no
        // reason on a fresh form.
        if (reason != 0) {
            ((RadioButton) form.findViewById(reason)).performClick();
        }
        ((EditText) form.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.edtReportText)).setText(text);
    }

    private static int icon(View card) {
        // getCreatedFromResId gives the drawable resource the icon was set from, so it compares
        // directly with R.drawable ids.
        return shadowOf(((ImageView) card.findViewById(R.id.imgBookmark)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> rows(List<BookmarkList> table) {
        List<String> out = new ArrayList<>();
        for (BookmarkList r : table) {
            // Order follows getAllDataBookmarks, so tests with one record don't depend on it.
            out.add(String.join("|", r.getVideo_id(), r.getVideo_cat_id(), r.getVideo_name(), r.getVideo_image(),
                    r.getVideo_link(), r.getVideo_language()));
        }
        return out;
    }
}
