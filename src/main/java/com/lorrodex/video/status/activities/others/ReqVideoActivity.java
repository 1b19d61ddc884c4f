/*
 * Collects a name, an email and a request text and sends them to the backend as a video request.
 * onCreate runs assignKeyGen, which binds the three fields and reads the API key and auth token,
 * and then wires the submit button. The button checks for empty fields, then email format, then
 * connectivity, and only then calls showVdsRequest. State lives in public static fields so the
 * static request method and its callback can reach the context, key, token and inputs;
 * assignKeyGen must run first. The reply's first entry carries an error code and message, and code
 * "99" clears the form.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.model.VideoRequest;
import com.lorrodex.video.status.utils.AppController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ReqVideoActivity extends Activity
{

    public static String TAG = ReqVideoActivity.class.getSimpleName();
    public static Context mContext;
    public static ApiInterface apiInterface;
    public static String key, auth_token;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static EditText txtName, txtEmail, txtRequest;

    private void assignKeyGen()
    {
        mContext = ReqVideoActivity.this;
        txtName = (EditText) findViewById(R.id.txtName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtRequest = (EditText) findViewById(R.id.txtRequest);

        // The auth token comes from the "MyPref" preferences. When nothing is saved there it falls
        // back to AppController.auth_token, so the token used in the request is the saved one when
        // present.
        key = AppController.appsApiKey(mContext);
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null)
        {
            auth_token = AppController.auth_token;
        }
    }


    /**
     * Enqueues the request with the stored key and token. Callbacks arrive on the main thread, so
     * they can update the EditTexts directly.
     */
    public static void showVdsRequest(String name, String email, String Request)
    {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<VideoRequest> callBack = apiInterface.getVideoRequest(key, auth_token, name, email, Request);

        callBack.enqueue(new Callback<VideoRequest>()
        {
            @Override
            public void onResponse(Call<VideoRequest> call, Response<VideoRequest> response)
            {
                // Both a non-null body and a non-empty list are required before get(0) is read.
                // Anything else goes to onFailure as an HttpException.
                if (response.body() != null && !response.body().getRequestDataList().isEmpty())
                {
                    // Code "99" is the branch that clears the three fields; any other code only
                    // shows the message. The "" + prefix turns a null message into the text "null"
                    // rather than passing null to the toast.
                    if (response.body().getRequestDataList().get(0).getError_code().equalsIgnoreCase("99"))
                    {
                        AppController.showToast(mContext, "" + response.body().getRequestDataList().get(0).getError_msg());
                        txtName.setText(null);
                        txtEmail.setText(null);
                        txtRequest.setText(null);
                    } else
                    {
                        AppController.showToast(mContext, "" + response.body().getRequestDataList().get(0).getError_msg());
                    }
                }
                else
                {
                    onFailure(call, new HttpException(response));
                }
            }

            // A network failure or an error answer keeps the input so it can be resent.
            @Override
            public void onFailure(Call<VideoRequest> call, Throwable t)
            {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling already finishes the activity; finish() is then called on the
        // same activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_video);
        // Must follow setContentView so the fields exist, and must come before any click so key,
        // auth_token and mContext are set.
        assignKeyGen();
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        findViewById(R.id.btnRequest).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // matches("") is true only for an empty string, so this rejects when any of the
                // three fields is empty.
                if (txtName.getText().toString().matches("") || txtEmail.getText().toString().matches("") || txtRequest.getText().toString().matches(""))
                {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.all_field_mendetary));
                } else
                {
                    // Email format is only checked once all three fields are filled, and
                    // connectivity only once the email passes. Each failure shows its own toast
                    // and sends nothing.
                    if (AppController.isEmailValid(txtEmail.getText().toString()))
                    {
                        if (AppController.isConnectedToInternet(mContext))
                        {
                            showVdsRequest(txtName.getText().toString(), txtEmail.getText().toString(), txtRequest.getText().toString());
                        } else
                        {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                        }
                    } else
                    {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.email_not_valid));
                    }
                }
            }
        });
    }

}
