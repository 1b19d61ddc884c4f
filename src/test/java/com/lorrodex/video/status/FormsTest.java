/*
 * Exercises the video request form and the upload form, reached from Settings rows or built
 * directly, against the API replacement started for each test. send() fills the three request
 * fields, resets toasts and taps the button, returning the toast the click raised at once; network
 * answers are awaited with waitUntil on the server's recorded requests or uploads and on the
 * latest toast. Offline is made by clearing the active network info, and answerNotFound turns
 * every call into a 404.
 */
package com.lorrodex.video.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrodex.video.status.activities.main.SettingActivity;
import com.lorrodex.video.status.activities.others.ReqVideoActivity;
import com.lorrodex.video.status.activities.others.UploadVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 and 27: the request and upload forms opened from Settings, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Set in setUp from Robolectric's application, for string resources and the connectivity
     * service.
     */
    private Context app;

    /**
     * No launch is needed: the forms work without the token, so only the server is started.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    /** Opens a Settings row's screen as the user does. */
    private static <T extends Activity> T fromSettings(int row) throws Exception {
        // Settings is built and its row clicked, so the form opens from the same intent the row
        // sends; next() builds it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return AppHost.next();
    }

    private void offline() {
        // A null active network is what the forms' connectivity check sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The returned toast is only the one raised during the click, which covers the validation and
     * offline refusals; network answers arrive later and are awaited separately.
     */
    private static String send(Activity form, String name, String email, String request) {
        ((EditText) form.findViewById(R.id.txtName)).setText(name);
        ((EditText) form.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.txtRequest)).setText(request);
        ShadowToast.reset();
        form.findViewById(R.id.btnRequest).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void requestVideo_storedByTheServer_answerToasted_fieldsCleared() throws Exception {
        ReqVideoActivity form = fromSettings(R.id.lymainReqvds);
        send(form, "Asha", "asha@example.com", "Holi songs in Punjabi");

        // The server records the request when it arrives; its stored fields must match the typed
        // ones exactly.
        assertTrue(AppHost.waitUntil(() -> !AppHost.server.requests().isEmpty()));
        Map<String, String> stored = AppHost.server.requests().get(0);
        assertEquals("Asha", stored.get("name"));
        assertEquals("asha@example.com", stored.get("email"));
        assertEquals("Holi songs in Punjabi", stored.get("request"));
        // The answer's toast appears on the main looper after the request, and only then are the
        // three fields cleared.
        assertTrue(AppHost.waitUntil(() -> "Thank you, your video request has been received."
                .equals(ShadowToast.getTextOfLatestToast())));
        for (int id : new int[]{R.id.txtName, R.id.txtEmail, R.id.txtRequest}) {
            assertEquals("", ((EditText) form.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void requestVideo_errorAnswer_toldAndInputKept() {
        ReqVideoActivity form = Robolectric.buildActivity(ReqVideoActivity.class).setup().get();
        // Set before sending, so the request gets a 404 with no body.
        AppHost.answerNotFound();
        send(form, "Asha", "asha@example.com", "Holi songs");
        assertTrue(AppHost.waitUntil(() -> app.getString(R.string.server_side_problem).equals(ShadowToast.getTextOfLatestToast())));
        // On an error answer the typed input stays, unlike after success.
        assertEquals("Holi songs", ((EditText) form.findViewById(R.id.txtRequest)).getText().toString());
    }

    @Test
    public void requestVideo_emptyField_badEmail_offline_toldAndNotSent() {
        // Each call below leaves exactly one field empty or wrong, so each refusal is tied to one
        // check.
        ReqVideoActivity form = Robolectric.buildActivity(ReqVideoActivity.class).setup().get();
        String mandatory = app.getString(R.string.all_field_mendetary);
        assertEquals(mandatory, send(form, "", "asha@example.com", "Holi songs"));
        assertEquals(mandatory, send(form, "Asha", "", "Holi songs"));
        assertEquals(mandatory, send(form, "Asha", "asha@example.com", ""));
        // An address without an at sign is refused as invalid.
        assertEquals(app.getString(R.string.email_not_valid), send(form, "Asha", "asha.example.com", "Holi songs"));
        offline();
        // Valid fields but no network: refused before sending, so the server records no request.
        assertEquals(app.getString(R.string.check_internet), send(form, "Asha", "asha@example.com", "Holi songs"));
        assertTrue(AppHost.server.requests().isEmpty());
    }

    @Test
    public void uploadVideo_pickedFileStoredWithItsBytes_answerToasted() throws Exception {
        // The picked file's own name is what the label shows and what the server stores, so it is
        // given a distinctive one.
        File picked = new File(Files.createTempDirectory("picker").toFile(), "my_holi.mp4");
        Files.copy(new File("stubs/media/videos/holi_colours.mp4").toPath(), picked.toPath());
        UploadVideoActivity upload = fromSettings(R.id.lymainUploadvds);

        upload.findViewById(R.id.btnSelectVideo).performClick();
        // The picker intent is captured by the shadow activity; receiveResult hands back the file
        // Uri as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TextView chosen = upload.findViewById(R.id.txtFileName);
        // The label shows the picked file's name, the Uri's last segment.
        assertEquals("my_holi.mp4", chosen.getText().toString());

        upload.findViewById(R.id.btnUpload).performClick();
        assertTrue(AppHost.waitUntil(() -> "Thank you, your video has been uploaded.".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one upload arrived, with the same name and the same bytes as the picked file.
        assertEquals(1, AppHost.server.uploads().size());
        File stored = AppHost.server.uploads().get(0);
        assertEquals("my_holi.mp4", stored.getName());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(stored.toPath()));
        // After a successful upload the label goes back to the no-video text.
        assertEquals(app.getString(R.string.upload_no_video), chosen.getText().toString());
    }

    @Test
    public void uploadVideo_noPick_orOffline_toldAndNotSent() throws Exception {
        // An empty temp file serves as the pick: the upload below is refused offline and never
        // reaches the server.
        File picked = File.createTempFile("clip", ".mp4");
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        // No video picked yet, so the upload is refused with the select-first message.
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals(app.getString(R.string.upload_select_first), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.btnSelectVideo).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // A cancelled pick leaves nothing chosen, giving the same refusal.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowToast.reset();
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals(app.getString(R.string.upload_select_first), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.btnSelectVideo).performClick();
        picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Offline after a successful pick: the connection check refuses the upload and the server
        // stores none.
        offline();
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals(app.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.server.uploads().isEmpty());
    }
}
