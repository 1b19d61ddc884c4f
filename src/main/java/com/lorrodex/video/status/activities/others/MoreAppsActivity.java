/*
 * Fetches a list of other apps from a remote endpoint and shows it in a vertical RecyclerView
 * behind a non-cancelable progress dialog. onCreate runs assignKeyGen, which binds the views,
 * shows the dialog and starts the request, and then loads a banner and attaches the layout
 * manager. The request is asynchronous, so the callback installs the adapter later. The static
 * request method works through public static fields: the context, dialog, RecyclerView, list and
 * adapter. assignKeyGen sets the context, dialog and RecyclerView before the call. Success, an
 * empty body, a network failure and a missing connection each dismiss the dialog.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.Moreappsadapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.model.Moreapps_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MoreAppsActivity extends Activity
{
    public static Context mContext;
    public static ApiInterface apiInterface;
    public static RecyclerView moreappRecyclerview;
    public static List<Moreapps_mainJson.Moreapps_innerJson> moreappsList;
    public static Moreappsadapter moreappsAdapter;
    LinearLayoutManager layoutManager;
    public static ProgressDialog pDialog;
    boolean isConnected;

    /**
     * Builds the service from ApiClient.getClientMoreapps and enqueues the call. Retrofit on
     * Android delivers callbacks on the main thread, so the callbacks can update the dialog and
     * RecyclerView directly. Needs mContext, pDialog and moreappRecyclerview already set.
     */
    public static void MoreApps_ApiCall()
    {
        apiInterface = ApiClient.getClientMoreapps().create(ApiInterface.class);
        Call<Moreapps_mainJson> call = apiInterface.getMore5AppsList();

        if (!call.equals(null))
        {
            call.enqueue(new Callback<Moreapps_mainJson>()
            {
                @Override
                public void onResponse(Call<Moreapps_mainJson> call, Response<Moreapps_mainJson> response)
                {
                    // A null body, as Retrofit gives for a non-2xx status, is sent to onFailure
                    // wrapped in an HttpException. It then takes the same dismiss-and-toast path
                    // as a network error.
                    if (response.body() != null)
                    {
                        pDialog.dismiss();
                        moreappsList = response.body().getMoreapps_mainJsons();
                        // Each successful response builds a new adapter from the returned list and
                        // replaces any earlier one.
                        moreappsAdapter = new Moreappsadapter(mContext, moreappsList);
                        moreappRecyclerview.setAdapter(moreappsAdapter);
                        moreappsAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<Moreapps_mainJson> call, Throwable t)
                {
                    // Dismisses the dialog first so the user is not left blocked behind it, then
                    // reports a server-side problem.
                    pDialog.dismiss();
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
                }
            });
        }
    }

    private void assignKeyGen()
    {
        // mContext must be set before MoreaapsMethod runs, because the connectivity check and the
        // callbacks use it.
        mContext = MoreAppsActivity.this;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user stays on the loading dialog until one of the request
        // outcomes dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        moreappRecyclerview = (RecyclerView) findViewById(R.id.MoreappsRec);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        MoreaapsMethod();
    }

    /**
     * Runs after the request has started. Callbacks are posted to the main thread, so none can run
     * until onCreate returns, and the layout manager is always attached before an adapter arrives.
     */
    private void initRecyclerViewItems()
    {
        layoutManager = new LinearLayoutManager(mContext);
        moreappRecyclerview.setLayoutManager(layoutManager);
        moreappRecyclerview.setHasFixedSize(true);
        moreappRecyclerview.setFocusable(false);
    }

    private void loadAds()
    {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059").build();
        adView.loadAd(adRequest);
    }

    /**
     * Offline, the request is never made. The dialog is dismissed here and a check-internet toast
     * is shown instead.
     */
    public void MoreaapsMethod()
    {
        isConnected = AppController.isConnectedToInternet(mContext);
        if (isConnected)
        {
            MoreApps_ApiCall();
        } else
        {
            pDialog.dismiss();
            AppController.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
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
        setContentView(R.layout.activity_more_apps);
        assignKeyGen();
        loadAds();
        initRecyclerViewItems();
    }
}
