/*
 * Lets the user choose one video through the system content picker and posts its bytes to the
 * upload call with the API key, the auth token and the file's display name. onActivityResult
 * stores the chosen Uri and name in fields, the upload button reads them, and a success answer
 * clears them again, so the picker, the button and the callback share those two fields. The whole
 * file is read into memory before the request is built. The answer arrives on the main thread,
 * where it shows the toast and updates the file-name label.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.model.VideoRequest;
import com.lorrodex.video.status.utils.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user picks a video with the system picker and it is sent to the API with the key and the
 * auth token. The server's message is shown as a toast.
 */
public class UploadVideoActivity extends Activity
{

    public static String TAG = UploadVideoActivity.class.getSimpleName();
    /**
     * Request code for the picker; onActivityResult acts only on results that carry it.
     */
    public static final int PICK_VIDEO = 1;
    Context mContext;
    ApiInterface apiInterface;
    String key, auth_token;
    SharedPreferences pref;
    TextView txtFileName;
    Uri videoUri;
    String fileName;

    /**
     * Needs the content view set first because it looks up txtFileName; onCreate calls it right
     * after setContentView.
     */
    private void assignKeyGen()
    {
        mContext = UploadVideoActivity.this;
        txtFileName = (TextView) findViewById(R.id.txtFileName);

        key = AppController.appsApiKey(mContext);
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A token stored under "auth_token" in "MyPref" takes precedence. AppController.auth_token
        // is used only when none is stored.
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null)
        {
            auth_token = AppController.auth_token;
        }
    }

    /**
     * The picked file's display name, or the Uri's last path segment when the resolver has none.
     */
    private String readFileName(Uri uri)
    {
        String name = null;
        // Only DISPLAY_NAME is requested, so it is column 0 of the row read below.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null)
        {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * Copies the stream in 1024-byte chunks into one array, so the whole video is held in memory
     * at once; the loop ends when read returns -1 at end of stream.
     */
    private byte[] readBytes(Uri uri) throws IOException
    {
        InputStream input = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte data[] = new byte[1024];
        int length;
        while ((length = input.read(data)) > 0)
        {
            output.write(data, 0, length);
        }
        input.close();
        return output.toByteArray();
    }

    /**
     * Sends the picked video's bytes. On code "99" the pick is cleared; any other code keeps it so
     * it can be sent again.
     */
    private void uploadVideo()
    {
        byte[] bytes;
        try
        {
            bytes = readBytes(videoUri);
        } catch (IOException e)
        {
            AppController.showToast(mContext, getResources().getString(R.string.upload_failed));
            return;
        }

        // A new client is built for each upload, so it uses whatever ApiClient.BASE_URL holds at
        // this moment.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<VideoRequest> callBack = apiInterface.uploadVideo(key, auth_token, fileName, RequestBody.create(MediaType.parse("video/*"), bytes));

        callBack.enqueue(new Callback<VideoRequest>()
        {
            @Override
            public void onResponse(Call<VideoRequest> call, Response<VideoRequest> response)
            {
                // When Retrofit gives no parsed body, as for a non-2xx answer, nothing is shown
                // and the pick stays.
                if (response != null && response.body() != null)
                {
                    AppController.showToast(mContext, "" + response.body().getRequestDataList().get(0).getError_msg());
                    if (response.body().getRequestDataList().get(0).getError_code().equalsIgnoreCase("99"))
                    {
                        videoUri = null;
                        fileName = null;
                        txtFileName.setText(R.string.upload_no_video);
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRequest> call, Throwable t)
            {
                // Reached on a network or conversion failure; the chosen file stays set, so the
                // user can press upload again.
                AppController.showToast(mContext, mContext.getResources().getString(R.string.upload_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED or no data, and then any earlier pick stays
        // in place.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            videoUri = data.getData();
            // The name is read before the label is set, so the label shows the display name, or
            // the Uri's last segment when the resolver has none.
            fileName = readFileName(videoUri);
            txtFileName.setText(fileName);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        assignKeyGen();
        // The toolbar back icon goes through onBackPressed, so it leaves the screen the same way
        // the system back key does.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, PICK_VIDEO);
            }
        });

        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: a picked video, then connectivity, then the upload.
                if (videoUri == null)
                {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.upload_select_first));
                } else if (AppController.isConnectedToInternet(mContext))
                {
                    uploadVideo();
                } else
                {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                }
            }
        });
    }

}
