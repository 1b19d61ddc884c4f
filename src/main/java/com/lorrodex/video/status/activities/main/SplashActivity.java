/*
 * Launch screen that sends the device key and id to the splash endpoint, keeps the returned
 * settings and then opens F_MainActivity. assignKeyGen reads the key and device id and stores the
 * id in "MyPref". When online it starts the request and either checks storage permissions (Android
 * M and later) or waits 3000 ms before opening the main screen; when offline it shows the
 * no-internet dialog. Both request methods are static and read the static key, mac_id, editor and
 * mContext, which assignKeyGen must set first. Splash_ApiCall only stores results;
 * Splash_Api_InternetCall, used by the retry button and the dialog's yes button, also opens the
 * main screen.
 */
package com.lorrodex.video.status.activities.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.others.F_MainActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.DotsProgressBar;
import com.lorrodex.video.status.model.Splash_mainJson;
import com.lorrodex.video.status.utils.AppController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashActivity extends Activity {
    public static String TAG = SplashActivity.class.getSimpleName();

    boolean internetAvailable;
    /**
     * Recreated from the client on every request.
     */
    public static ApiInterface apiInterface;

    public static Context mContext;
    RelativeLayout noInternetLayout;
    Button retryButton;

    Dialog noInternetDialog;

    TextView appNameText;

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    DotsProgressBar progressBar;
    /**
     * Static so the static request methods can read them; both are set in assignKeyGen before any
     * request starts.
     */
    public static String key, mac_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        assignKeyGen();

        // Draw behind a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void assignKeyGen() {
        mContext = this;
        // This single reading picks the path: request plus navigation when online, or the
        // no-internet dialog when offline.
        internetAvailable = AppController.isConnectedToInternet(mContext);

        appNameText = findViewById(R.id.appName);
        noInternetLayout = findViewById(R.id.lyNoInternet);
        retryButton = findViewById(R.id.btnRetry);

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        progressBar = findViewById(R.id.lyDotsbar);

        AppController.checkAllKey();

        key = AppController.apiKey();
        mac_id = AppController.macDeviceId(mContext);

        // commit writes synchronously, so the id is saved before the request below is sent.
        editor.putString("mac_id", mac_id);
        editor.commit();

        if (internetAvailable) {
            // The request runs asynchronously and the code below continues at once; the permission
            // path later relies on it having stored a token.
            SplashCallApiMethod();
            progressBar.setVisibility(View.VISIBLE);
            // If storage is already granted, checkPermissions opens the main screen at once
            // without waiting for the token. Below Android M, the screen opens after a fixed 3000
            // ms with no token check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions();
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent in = new Intent(mContext, F_MainActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in);
                        finish();

                    }

                }, 3000);
            }

        } else {

            // The dialog, the hidden dots and the toast together make up the offline state; the
            // main screen is reached only through the dialog or the retry button.
            showNoInternetDialog();
            progressBar.setVisibility(View.GONE);
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }

        // Attached on both paths, so the retry layout works whenever it becomes visible.
        retryButton.setOnClickListener(retryClickListener);
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Connectivity is checked again on each tap instead of reusing the reading from
            // launch.
            internetAvailable = AppController.isConnectedToInternet(mContext);
            if (internetAvailable) {
                noInternetLayout.setVisibility(View.GONE);
                // Opens the main screen once the answer is stored, as the dialog's yes button does.
                Splash_Api_InternetCall();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Sent with every permission request and matched again in onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_CODE = 200;

    /**
     * The returned value reflects only the WRITE_EXTERNAL_STORAGE grant.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If storage is already granted, the main screen opens at once; otherwise the user's answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        if (!checkPermission()) {
            requestPermission();
        } else {
            Intent in = new Intent(mContext, F_MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
            finish();
        }
    }

    private void requestPermission() {
        // Asks for both storage permissions in one prompt.
        ActivityCompat.requestPermissions(this, new String[]
                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which the platform sends when the prompt is interrupted,
                // leaves the splash screen as it is.
                if (grantResults.length > 0) {
                    // Only the first entry, write storage, decides the outcome.
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageAccepted) {
                        // The 3000 ms delay gives the splash request time to store an auth token.
                        // If it is still empty, the user gets a toast and the retry button.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Proceeds only when the splash request has already stored a
                                // non-empty token.
                                if (!AppController.auth_token.matches("") && !AppController.auth_token.isEmpty()) {
                                    Intent in = new Intent(mContext, F_MainActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(in);
                                    finish();
                                } else {
                                    AppController.showToast(mContext, "Slow Internet Connection... Try Again !");
                                    noInternetLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }, 3000);

                    } else {
                        // On denial the rationale dialog below is shown; without it the splash screen
                        // is left.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The rationale dialog re-requests write storage, and its answer comes
                            // back into this method; return keeps the splash screen open. Pressing
                            // Cancel simply closes the dialog.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]
                                                                    {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                        // Without a rationale, for example after "don't ask again", a denial
                        // leaves the splash screen.
                        onBackPressed();
                    }
                }
                break;
        }
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void showNoInternetDialog() {
        noInternetDialog = new Dialog(mContext, R.style.Transparent);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_check_internet);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetDialog.show();
        TextView yesButton = noInternetDialog.findViewById(R.id.txtYes);
        TextView noButton = noInternetDialog.findViewById(R.id.txtNo);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internetAvailable = AppController.isConnectedToInternet(mContext);

                if (internetAvailable) {
                    // Success is handled by the request's own callback, which opens the main
                    // screen; here the dialog just closes and the dots reappear.
                    SplashActivity.Splash_Api_InternetCall();
                    noInternetDialog.dismiss();
                    progressBar.setVisibility(View.VISIBLE);
                } else {

                    progressBar.setVisibility(View.GONE);
                    AppController.showToast(mContext, getResources().getString(R.string.check_internet));
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and finishes the splash screen without a request.
                noInternetDialog.dismiss();
                finish();
            }
        });


    }

    /**
     * Checks connectivity again and shows the retry layout instead of sending the request when
     * offline.
     */
    public void SplashCallApiMethod() {

        internetAvailable = AppController.isConnectedToInternet(mContext);

        if (internetAvailable) {
            Splash_ApiCall();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Sends the request without blocking and never navigates. A failed call does nothing, so
     * AppController and the stored token keep their previous values.
     */
    public static void Splash_ApiCall() {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Splash_mainJson> call = apiInterface.getSplashList(key, mac_id);

        if (!call.equals(null)) {
            call.enqueue(new Callback<Splash_mainJson>() {
                @Override
                public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                    try {
                        if (response != null) {

                            // Token and settings are copied in separate try blocks, so a failure
                            // in one still lets the other run.
                            try {
                                // The token is stored both in AppController and under "auth_token"
                                // in "MyPref" only when the error code is "99"; any other code
                                // leaves both unchanged.
                                if (response.body().getErrorCode().equalsIgnoreCase("99") ||
                                        response.body().getErrorCode().matches("99")) {

                                    AppController.auth_token = response.body().getAuthToken();

                                    editor.putString("auth_token", response.body().getAuthToken());
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Reads only the first element of the inner list; an empty list
                                // throws, the exception is caught, and the previous values remain.
                                AppController.latestVersionCode = response.body().getInnerJsonList().get(0).getLatest_version_code();
                                AppController.latestVersionMsg = response.body().getInnerJsonList().get(0).getLatest_version_msg();
                                AppController.forceDwnloadCode = response.body().getInnerJsonList().get(0).getForce_download();
                                AppController.forceDwnloadMsg = response.body().getInnerJsonList().get(0).getForce_download_msg();
                                AppController.moreAppsLink = response.body().getInnerJsonList().get(0).getAndroid_store_url();
                                AppController.AppsLink = response.body().getInnerJsonList().get(0).getPlay_store_url();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A null response shows the slow-connection toast and stores nothing.
                            try {
                                AppController.showToast(mContext, mContext.getResources().getString(R.string.slow_interner));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Splash_mainJson> call, Throwable t) {
                }
            });

        }
    }

    /**
     * Same request as Splash_ApiCall, but it opens the main screen once the configuration is
     * stored, and also on network failure or an error answer.
     */
    public static void Splash_Api_InternetCall() {

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Splash_mainJson> call = apiInterface.getSplashList(key, mac_id);

        if (!call.equals(null)) {

            call.enqueue(new Callback<Splash_mainJson>() {
                @Override
                public void onResponse(Call<Splash_mainJson> call, Response<Splash_mainJson> response) {
                    try {
                        // A null body or an empty inner list goes to the else branch, which ends
                        // in onFailure and therefore still opens the main screen.
                        if (response.body() != null && !response.body().getInnerJsonList().isEmpty()) {

                            try {
                                if (response.body().getErrorCode().equalsIgnoreCase("99") ||
                                        response.body().getErrorCode().matches("99")) {

                                    AppController.auth_token = response.body().getAuthToken();
                                    editor.putString("auth_token", response.body().getAuthToken());
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                AppController.latestVersionCode = response.body().getInnerJsonList().get(0).getLatest_version_code();
                                AppController.latestVersionMsg = response.body().getInnerJsonList().get(0).getLatest_version_msg();
                                AppController.forceDwnloadCode = response.body().getInnerJsonList().get(0).getForce_download();
                                AppController.forceDwnloadMsg = response.body().getInnerJsonList().get(0).getForce_download_msg();
                                AppController.moreAppsLink = response.body().getInnerJsonList().get(0).getAndroid_store_url();
                                AppController.AppsLink = response.body().getInnerJsonList().get(0).getPlay_store_url();

                                // Navigation comes after the copy, so an exception while reading
                                // the list skips it and leaves the splash screen open. Casting
                                // mContext to Activity relies on it being the SplashActivity set
                                // in assignKeyGen.
                                Intent in = new Intent(mContext, F_MainActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(in);
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                AppController.showToast(mContext, mContext.getResources().getString(R.string.slow_interner));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // onFailure is called directly with an HttpException built from the
                            // response, so a bad answer takes the same path as a network failure.
                            onFailure(call, new HttpException(response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Splash_mainJson> call, Throwable t) {

                    // Opens the main screen even without a token, so a network failure does not
                    // keep the user on the splash screen.
                    Intent in = new Intent(mContext, F_MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(in);
                    ((Activity) mContext).finish();
                }
            });

        }
    }
}
