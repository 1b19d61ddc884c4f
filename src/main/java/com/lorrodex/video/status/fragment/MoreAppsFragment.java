/*
 * Fetches a list of other apps from a separate endpoint and shows it with the same layout as the
 * latest list. View creation shows a modal loading dialog, binds the views into static fields,
 * checks connectivity and starts the request; the response creates a fresh adapter with the
 * returned items. Each response path, and the offline path, dismisses the dialog. Pull-to-refresh
 * only spins for two seconds and does not request again. Static fields let the static call method
 * reach the dialog, context and views.
 */
package com.lorrodex.video.status.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class MoreAppsFragment extends Fragment {
    public static ProgressDialog pDialog;
    public static List<Moreapps_mainJson.Moreapps_innerJson> moreappsList;
    public static Moreappsadapter moreappsAdapter;
    public static RecyclerView moreappRecyclerview;
    LinearLayoutManager layoutManager;
    public static Context mContext;
    boolean isConnected;

    Activity activity;
    public static ApiInterface apiInterface;
    TextView noDataText;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static FloatingActionButton floatingActionButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        assignKeyGen(rootView);
        AppController.changeHeight(activity);

        initRecyclerViewItems();
        return rootView;
    }

    /**
     * The dialog goes with the view, so an answer that arrives later has no dead window to close.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pDialog.dismiss();
    }

    /**
     * The dialog is shown before MoreaapsMethod runs, so the offline path and both callbacks have
     * a dialog to dismiss.
     */
    private void assignKeyGen(View rootView) {
        mContext = getActivity();
        activity = getActivity();
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        moreappRecyclerview = (RecyclerView) rootView.findViewById(R.id.latestRec);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        noDataText = rootView.findViewById(R.id.txtNoData);
        floatingActionButton = rootView.findViewById(R.id.floating_action_button);
        MoreaapsMethod();
        // Stops the refresh spinner after 1.7 s, whatever state the request is in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1700);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides on any scroll state change, and the listener removes itself
                // once scrolling is idle (state 0).
                moreappRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        floatingActionButton.setVisibility(View.GONE);
                        if (newState == 0) {
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                moreappRecyclerview.smoothScrollToPosition(0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // No request is made here; the spinner is only stopped after 2 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });
    }

    /**
     * No adapter is attached here; the response callback sets one.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext);
        moreappRecyclerview.setLayoutManager(layoutManager);
        moreappRecyclerview.setHasFixedSize(true);
        moreappRecyclerview.setFocusable(false);
    }


    /**
     * When offline, no request is made: the dialog is dismissed right away and a connection
     * message is shown.
     */
    public void MoreaapsMethod() {
        isConnected = AppController.isConnectedToInternet(mContext);
        if (isConnected) {
            MoreApps_ApiCall();
        } else {
            pDialog.dismiss();
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
    }


    public static void MoreApps_ApiCall() {
        apiInterface = ApiClient.getClientMoreapps().create(ApiInterface.class);

        Call<Moreapps_mainJson> moreAppsCall = apiInterface.getMoreAppsList();
        if (!moreAppsCall.equals(null)) {
            moreAppsCall.enqueue(new Callback<Moreapps_mainJson>() {
                @Override
                public void onResponse(Call<Moreapps_mainJson> call, Response<Moreapps_mainJson> response) {
                    // A null body is passed on to onFailure, which shows the no-more-apps message
                    // and closes the dialog.
                    if (response.body() != null) {
                        pDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        moreappsList = response.body().getMoreapps_mainJsons();
                        // A new adapter is built for each response and replaces the one already
                        // attached to the list.
                        moreappsAdapter = new Moreappsadapter(mContext, moreappsList);
                        moreappRecyclerview.setAdapter(moreappsAdapter);
                        moreappsAdapter.notifyDataSetChanged();

                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<Moreapps_mainJson> call, Throwable t) {

                    AppController.showToast(mContext, mContext.getResources().getString(R.string.no_more_app));
                    pDialog.dismiss();
                }
            });
        }
    }


}
