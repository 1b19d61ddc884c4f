/*
 * Shows a paged list of the latest videos from the server, with pull-to-refresh, load-more paging
 * and a scroll-to-top button. Nearly all state sits in static fields, so the static fetch methods
 * and their callbacks reach the views, list and adapter that onCreateView binds through
 * assignKeyGen; a fetch therefore needs onCreateView to have run first. fetchCategory loads from
 * an offset and appends rows. fetchLoadmore appends a "load" placeholder row, requests the page
 * that starts at the current list size, and then swaps the placeholder for the results. Both
 * fetches keep data_offset_value equal to the list size and update the no-data label.
 */
package com.lorrodex.video.status.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.fragment.LatestAdapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.latest.Latest_dataJson;
import com.lorrodex.video.status.model.latest.Latest_innerJson;
import com.lorrodex.video.status.model.latest.Latest_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LatestFragment extends Fragment {
    LinearLayoutManager layoutManager;
    public static RecyclerView subCatRecyclerView;
    public static LatestAdapter latestAdapter;
    /**
     * Shared by the adapter and every callback, and kept across view recreation; while a load-more
     * request is pending, its last element is the "load" placeholder.
     */
    public static List<Latest_dataJson> latest_mainJsonList;
    DataBaseHandler dataBaseHandler;
    public static ProgressBar progressBar_cyclic;
    public static SharedPreferences.Editor editor;
    public static SharedPreferences pref;
    public static String TAG = LatestFragment.class.getSimpleName();
    public static Activity activity;
    public static String getErrorCode;
    public static String getErrorMsg;
    boolean isConnected;
    public static TextView txtNodata;
    public static ApiInterface apiInterface;
    public static String key;
    /**
     * Offset for the next request; after each append it is set to the list size, e.g. 20 rows
     * gives 20.
     */
    public static int data_offset_value = 0;
    public static String userAuthToken = null;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared by the first page that fetchCategory appends, so later view creations keep the
     * existing static list instead of allocating an empty one.
     */
    public static boolean loadFirstTime = true;
    public static FloatingActionButton floatingActionButton;
    public static InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        assignKeyGen(rootView);
        // On later creations the old list and its rows are reused, and the fetch further down is
        // skipped because the list is not empty.
        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<>();
        }
        latestAdapter = new LatestAdapter(activity, latest_mainJsonList, key, userAuthToken);
        latestAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current size becomes the offset, e.g. 20 rows request offset 20;
                        // with an empty list, data_offset_value is left unchanged but 0 is still
                        // sent.
                        int index = latest_mainJsonList.size();
                        if (index > 0) {
                            data_offset_value = index;
                        }
                        fetchLoadmore(index);
                    }
                });
            }
        });
        initRecyclerViewItems();
        // This posted hide runs after the show below, so the spinner disappears after 500 ms
        // whether or not the request has answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        }, 500);

        isConnected = AppController.isConnectedToInternet(getActivity());
        if (isConnected) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // The first page is requested only when no rows are held; the key and token are read
            // again first so the request uses current values.
            if (latest_mainJsonList.size() == 0) {
                key = AppController.appsApiKey(activity);
                userAuthToken = pref.getString("auth_token", null);
                if (userAuthToken == null) {
                    userAuthToken = AppController.auth_token;
                }
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            }
        } else {
            AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // isConnected is the value taken when the view was created; it is not checked
                // again on refresh.
                if (isConnected) {
                    // Clearing the rows and re-enabling paging undoes an earlier empty page, and
                    // the offset restarts at 0.
                    latest_mainJsonList.clear();
                    latestAdapter.setMoreDataAvailable(true);
                    latestAdapter.notifyDataChanged();
                    data_offset_value = 0;
                    fetchCategory(data_offset_value);
                    // The refresh spinner is stopped after 800 ms even if the response is still
                    // pending.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            }
        });
        return rootView;
    }

    /**
     * Binds the views into the static fields, loads the stored token and the API key, styles the
     * refresh spinner, and hides the top button until load-more succeeds.
     */
    private void assignKeyGen(View rootView) {
        activity = getActivity();
        subCatRecyclerView = rootView.findViewById(R.id.latestRec);
        progressBar_cyclic = rootView.findViewById(R.id.progressBar_cyclic);
        // The token falls back to AppController.auth_token when none is stored.
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        userAuthToken = pref.getString("auth_token", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        floatingActionButton = rootView.findViewById(R.id.floating_action_button);
        dataBaseHandler = new DataBaseHandler(activity);
        txtNodata = rootView.findViewById(R.id.txtNodata);
        key = AppController.appsApiKey(activity);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-shot listener waits for the scroll to reach state 0 (idle), rebinds all
                // rows, and then removes itself so that clicks do not stack listeners.
                subCatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == 0) {
                            latestAdapter.notifyDataSetChanged();
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                subCatRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * The int argument is sent as the offset string, the same parameter that fetchLoadmore fills
     * with its offset.
     */
    public static void fetchCategory(int category) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        key = AppController.appsApiKey(activity);
        apiInterface.getLatestVideoList(key, userAuthToken, String.valueOf(category))
                .enqueue(new Callback<Latest_mainJson>() {
                    @Override
                    public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                        // A null body or an empty inner list is routed to onFailure through an
                        // HttpException, so it is handled like a network error.
                        if (response.body() != null && !response.body().getListInnerJsons().isEmpty()) {
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar_cyclic.setVisibility(View.GONE);
                            // Only the first inner element is read. An error status or an empty
                            // answer is handled as a failure.
                            getErrorCode = response.body().getListInnerJsons().get(0).getError_code();
                            getErrorMsg = response.body().getListInnerJsons().get(0).getError_msg();
                            txtNodata.setVisibility(View.GONE);
                            try {
                                // "99" appends the data rows, "6" only updates the no-data label,
                                // and any other code shows the server's message. If the code is
                                // null, equalsIgnoreCase throws, the catch below absorbs it, and
                                // the list stays unchanged.
                                if (getErrorCode.equalsIgnoreCase("99")) {
                                    latest_mainJsonList.addAll(response.body().getListInnerJsons().get(0)
                                            .getListDataJsons());
                                    // E.g. 0 rows plus a page of 10 sets the offset to 10, which
                                    // the next load-more sends.
                                    data_offset_value = latest_mainJsonList.size();
                                    loadFirstTime = false;
                                    latestAdapter.notifyDataChanged();
                                    swipeRefreshLayout.setRefreshing(false);
                                    showNoDataValue();
                                } else if (getErrorCode.equalsIgnoreCase("6")) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    showNoDataValue();
                                } else {
                                    showNoDataValue();
                                    AppController.showToast(activity, getErrorMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                        showNoDataValue();
                        AppController.showToast(activity, activity.getResources().getString(R.string
                                .server_side_problem));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Requests the page starting at the given offset.
     */
    public static void fetchLoadmore(int offset) {
        // Placeholder row shown while the next page is loading
        latest_mainJsonList.add(new Latest_dataJson("load"));
        // The placeholder is the last row, so its index is size minus one.
        latestAdapter.notifyItemInserted(latest_mainJsonList.size() - 1);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getLatestVideoList(key, userAuthToken, String.valueOf(offset))
                .enqueue(new Callback<Latest_mainJson>() {
                    @Override
                    public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                        if (response.body() != null && !response.body().getListInnerJsons().isEmpty()) {
                            // The top button becomes visible only after a load-more response.
                            floatingActionButton.setVisibility(View.VISIBLE);
                            progressBar_cyclic.setVisibility(View.GONE);
                            getErrorCode = response.body().getListInnerJsons().get(0).getError_code();
                            getErrorMsg = response.body().getListInnerJsons().get(0).getError_msg();
                            txtNodata.setVisibility(View.GONE);
                            if (response.body().getListInnerJsons().get(0).getListDataJsons() != null) {
                                // Drops the placeholder that was added before the request, so the
                                // real rows follow the earlier ones directly.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                swipeRefreshLayout.setRefreshing(false);
                                List<Latest_dataJson> result = response.body().getListInnerJsons()
                                        .get(0).getListDataJsons();
                                // An empty page means nothing is left, so the adapter stops asking
                                // for more.
                                if (result.size() > 0) {
                                    latest_mainJsonList.addAll(result);
                                    data_offset_value = latest_mainJsonList.size();
                                } else {
                                    latestAdapter.setMoreDataAvailable(false);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                latestAdapter.notifyDataChanged();
                            } else {
                                // A null data list is treated like an empty page: the placeholder
                                // is dropped and paging is switched off.
                                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                                latestAdapter.setMoreDataAvailable(false);
                                latestAdapter.notifyDataChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            showNoDataValue();
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                        // Drops the placeholder. Paging stays paused until a refresh.
                        latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                        // After the removal, the size equals the placeholder's old index, e.g. 21
                        // rows become 20 and position 20 is reported removed.
                        latestAdapter.notifyItemRemoved(latest_mainJsonList.size());
                        showNoDataValue();
                        AppController.showToast(activity, activity.getResources()
                                .getString(R.string.server_side_problem));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Portrait uses a single column and landscape a 2-column grid; any other orientation value
     * keeps the previous layout manager.
     */
    private void initRecyclerViewItems() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(layoutManager);
        // onResume calls this again on the same view, so the check keeps the divider from being
        // added twice.
        if (subCatRecyclerView.getItemDecorationCount() == 0) {
            subCatRecyclerView.addItemDecoration(new VerticalLineDecorator(2));
        }
        subCatRecyclerView.setAdapter(latestAdapter);
    }

    /**
     * Shows the no-data label exactly when the list is empty; a list holding only the placeholder
     * counts as not empty.
     */
    private static void showNoDataValue() {
        if (latest_mainJsonList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "view" counter request for one video; the response body is ignored, and a failure
     * only stops the refresh spinner.
     */
    public static void showVdsCounter(String vdsID, String vdsLatest) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getVideoCounter(key, userAuthToken, vdsID, vdsLatest, "view").enqueue(new Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {

            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so the layout manager and adapter match the current
        // orientation and the adapter built in onCreateView.
        initRecyclerViewItems();
    }
}
