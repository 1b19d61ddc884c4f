/*
 * Shows a paged list of popular videos from a remote API, with pull-to-refresh, scroll-triggered
 * paging and a scroll-to-top button. Almost all state is held in static fields: the list, adapter,
 * views, API key and auth token. The static network methods share these fields, and they outlive
 * re-creation of the view. onCreateView must run first: it binds the views through assignKeyGen,
 * wraps the shared list in the adapter, and calls fetchCategory when the list is empty. Later
 * pages arrive through the adapter's load-more callback and fetchLoadmore, and every append sets
 * data_offset_value to the list size.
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
import com.lorrodex.video.status.adapter.fragment.PopularAdapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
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

public class PopularFragment extends Fragment {

    public static String TAG = PopularFragment.class.getSimpleName();
    public static RecyclerView subCatRecyclerView;
    public static ProgressBar progressBar_cyclic;
    public static Activity activity;
    public static ApiInterface apiInterface;
    public static PopularAdapter popularAdapter;

    public static SwipeRefreshLayout swipeRefreshLayout;
    public static TextView txtNodata;
    /**
     * Passed to PopularAdapter when it is built. The fetch methods add and remove rows in place
     * and then notify the adapter, so the list and adapter must stay the same pair.
     */
    public static List<Latest_dataJson> latest_mainJsonList;
    public static InterstitialAd interstitialAd;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public static String key;
    /**
     * Count of items already held, used as the offset of the next request. After the first 10
     * items arrive it becomes 10, so the next call asks for offset "10".
     */
    public static int data_offset_value = 0;
    public static String userAuthToken = null;
    boolean connectedToInternet;
    public static String getErrorCode;
    public static String getErrorMsg;
    LinearLayoutManager layoutManager;
    public static FloatingActionButton floatingActionButton;
    /**
     * Stays true until fetchCategory first appends data. While true, onCreateView starts an empty
     * list. After that, a re-created view reuses the static list and skips the first request
     * because the list is not empty.
     */
    public static boolean loadFirstTime = true;


    public PopularFragment() {
    }

    /**
     * Fills the static view and preference fields that the static fetch methods read, so it has to
     * run before any request. The token comes from the "auth_token" preference and falls back to
     * AppController.auth_token when none is stored.
     */
    private void assignKeyGen(View rootView) {
        activity = getActivity();
        subCatRecyclerView = (RecyclerView) rootView.findViewById(R.id.latestRec);
        progressBar_cyclic = (ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        userAuthToken = pref.getString("auth_token", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }
        key = AppController.appsApiKey(activity);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        txtNodata = (TextView) rootView.findViewById(R.id.txtNodata);

        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floating_action_button);
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click attaches a one-shot listener before starting the smooth scroll. When
                // scrolling settles to idle, the listener refreshes the adapter and then removes
                // itself.
                subCatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            popularAdapter.notifyDataSetChanged();
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
                subCatRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Loads the first page, either on start or on refresh. Data is appended only when the first
     * inner object carries error code "99". Code "6" just ends the refresh and updates the
     * empty-state text. Any other code shows the server's message as a toast.
     */
    public static void fetchCategory(int offset) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Latest_mainJson> call = apiInterface.getPopularVideoList(key, userAuthToken, String.valueOf(offset));
        call.enqueue(new Callback<Latest_mainJson>() {
            @Override
            public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {

                // A null body or an empty inner list is sent to onFailure below with an
                // HttpException wrapping the response, so both paths show the same toast.
                if (response.body() != null && !response.body().getListInnerJsons().isEmpty()) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    List<Latest_innerJson> listInnerJsons = response.body().getListInnerJsons();

                    getErrorCode = listInnerJsons.get(0).getError_code();
                    getErrorMsg = listInnerJsons.get(0).getError_msg();
                    txtNodata.setVisibility(View.GONE);

                    // If the error code is null, equalsIgnoreCase throws a NullPointerException.
                    // The catch only prints it, so the list and the refresh spinner stay as they
                    // were.
                    try {
                        if (getErrorCode.equalsIgnoreCase("99")) {

                            List<Latest_innerJson> data = response.body().getListInnerJsons();
                            List<Latest_dataJson> latest_dataJsonList = data.get(0).getListDataJsons();

                            latest_mainJsonList.addAll(latest_dataJsonList);
                            // If the list held 0 items and the page brought 10, the next load-more
                            // offset is 10.
                            data_offset_value = latest_mainJsonList.size();
                            loadFirstTime = false;
                            popularAdapter.notifyDataChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            showNoDataValue();


                        } else if (getErrorCode.equalsIgnoreCase("6")) {
                            swipeRefreshLayout.setRefreshing(false);
                            showNoDataValue();
                        } else {
                            showNoDataValue();
                            AppController.showToast(activity,getErrorMsg);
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
                AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }


        });
    }

    /**
     * Fetches the page after the items already held. Unlike fetchCategory, it does not branch on
     * the error code; it reads the data list of the first inner object directly. The scroll-to-top
     * button becomes visible once any non-empty response arrives.
     */
    public static void fetchLoadmore(int offset) {
        // A "load" row is appended as the loading indicator before the request. Every outcome
        // removes this last row first.
        latest_mainJsonList.add(new Latest_dataJson("load"));
        popularAdapter.notifyItemInserted(latest_mainJsonList.size() - 1);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Latest_mainJson> call = apiInterface.getPopularVideoList(key, userAuthToken, String.valueOf(offset));
        call.enqueue(new Callback<Latest_mainJson>() {
            @Override
            public void onResponse(Call<Latest_mainJson> call, Response<Latest_mainJson> response) {
                if (response.body() != null && !response.body().getListInnerJsons().isEmpty()) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.GONE);

                    getErrorCode = response.body().getListInnerJsons().get(0).getError_code();
                    getErrorMsg = response.body().getListInnerJsons().get(0).getError_code();
                    List<Latest_innerJson> data = response.body().getListInnerJsons();

                    // A null data list and an empty one both turn paging off through
                    // setMoreDataAvailable(false). Only a non-empty list adds rows and moves the
                    // offset.
                    if (data.get(0).getListDataJsons() != null) {
                        latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                        swipeRefreshLayout.setRefreshing(false);
                        List<Latest_dataJson> result = data.get(0).getListDataJsons();
                        if (result.size() > 0) {
                            latest_mainJsonList.addAll(result);
                            data_offset_value = latest_mainJsonList.size();
                        } else {
                            popularAdapter.setMoreDataAvailable(false);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        popularAdapter.notifyDataChanged();
                        showNoDataValue();
                    } else {
                        latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                        popularAdapter.setMoreDataAvailable(false);
                        popularAdapter.notifyDataChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        showNoDataValue();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Latest_mainJson> call, Throwable t) {
                // Drops the placeholder. Paging stays paused until a refresh.
                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                // After the removal, the size equals the old index of the placeholder row. With 11
                // rows and the placeholder at position 10, the size drops to 10, so position 10 is
                // reported as removed.
                popularAdapter.notifyItemRemoved(latest_mainJsonList.size());
                showNoDataValue();
                AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Picks a single-column list in portrait and a two-column grid in landscape. This runs from
     * both onCreateView and onResume, so the item-decoration count check keeps a second
     * VerticalLineDecorator from being stacked on each resume.
     */
    private void initRecyclerViewItems() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);

        }

        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(layoutManager);
        if (subCatRecyclerView.getItemDecorationCount() == 0) {
            subCatRecyclerView.addItemDecoration(new VerticalLineDecorator(2));
        }
        subCatRecyclerView.setAdapter(popularAdapter);
    }

    /**
     * The empty-state text is tied to the list size alone, so it stays in step with the data after
     * every success, failure or no-more-data branch.
     */
    private static void showNoDataValue() {
        if (latest_mainJsonList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "view" count for one item. A successful response is ignored, and a failure only
     * stops the refresh spinner.
     */
    public static void showVdsCounter(String item_id, String type) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String postType = "view";
        Call<PopularCounter> call = apiInterface.getVideoCounter(key, userAuthToken, item_id, type, postType);
        call.enqueue(new Callback<PopularCounter>() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        assignKeyGen(rootView);
        // When loadFirstTime is false the old static list is kept, so items loaded before the view
        // was re-created reappear in the new adapter.
        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<>();
        }
        popularAdapter = new PopularAdapter(activity, latest_mainJsonList,key,userAuthToken);
        popularAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the RecyclerView moves the fetch, and its notifyItemInserted for the
                // placeholder, to a later pass of the main thread instead of running inside the
                // adapter's callback.
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current row count. An empty list leaves
                        // data_offset_value unchanged but still requests offset 0.
                        int index = latest_mainJsonList.size();
                        if (index > 0) {
                            data_offset_value = index;
                        }

                        fetchLoadmore(index);
                    }
                });
            }
        });

        //init RecyclerView Items
        initRecyclerViewItems();

        // This is queued before the progress bar is shown below. The bar is made visible at once
        // when online and is then hidden after one second, whether or not the request has
        // answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        }, 1000);


        connectedToInternet = AppController.isConnectedToInternet(getActivity());
        if (connectedToInternet) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // The first request is skipped when the retained list already has items. Key and token
            // are read again so the call uses the latest stored values.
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
                // This uses the connectivity result read when the view was created, not a fresh
                // check at the time of the swipe.
                if (connectedToInternet) {
                    // Clearing the list, turning paging back on and resetting the offset to 0
                    // before fetchCategory makes the refresh rebuild the list from the first page.
                    latest_mainJsonList.clear();
                    popularAdapter.setMoreDataAvailable(true);
                    popularAdapter.notifyDataChanged();
                    data_offset_value = 0;

                    fetchCategory(data_offset_value);
                    // The spinner is stopped after 800 ms even if the response has not arrived.
                    // The response callbacks also stop it.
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

    @Override
    public void onResume() {
        super.onResume();
        // Sets the layout manager and adapter again on every resume, so the layout follows the
        // current orientation.
        initRecyclerViewItems();

    }
}
