/*
 * Shows the privacy policy page in a WebView with a loading dialog and a banner ad. assignKeyGen
 * binds the views, shows the dialog, starts loading the page and then checks connectivity. When
 * online it makes the WebView visible and schedules the dialog's dismissal; when offline it shows
 * a toast. loadAds then requests the banner.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.utils.AppController;

public class PolicyActivity extends Activity
{
    Context context;
    WebView webView;
    ProgressDialog progressDialog;
    boolean isConnected;

    /**
     * The page load starts before the connectivity check, so it is attempted whether or not the
     * device is online.
     */
    private void assignKeyGen()
    {
        context = PolicyActivity.this;
        webView = (WebView) findViewById(R.id.webviewPolicy);
        progressDialog = new ProgressDialog(PolicyActivity.this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        webView.loadUrl("https://app-privacy.example/privacy-policy/");
        isConnected = AppController.isConnectedToInternet(context);
        if (isConnected)
        {
            webView.setVisibility(View.VISIBLE);

            // The dialog is dismissed after a fixed 2000 ms, not when the page finishes loading.
            // Offline, it stays until the user cancels it, since ProgressDialog is cancelable by
            // default.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    progressDialog.dismiss();
                }
            }, 2000);
        } else
        {
            AppController.showToast(context, getResources().getString(R.string.check_internet));
        }
    }


    /**
     * Loads the banner in adView with the same two test devices used elsewhere.
     */
    private void loadAds()
    {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059").build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before assignKeyGen and loadAds look up their views.
        setContentView(R.layout.activity_policy);
        assignKeyGen();
        loadAds();
    }
}
