/*
 * Shows a paged list of video statuses for one category, whose id, name and image come from the
 * launching intent, and loads the pages through a Retrofit API. Nearly all state is held in static
 * fields: the item list, the offset, the adapter, the views, the API key, the auth token and the
 * category id. The static fetch methods and their callbacks read and write these fields. In
 * onCreate, assignKeyGen must run before the adapter is built, and fetchCategory requests offset 0
 * when the list is empty. The adapter's load-more callback then calls fetchLoadmore with the
 * current list size as offset, while pull-to-refresh only shuffles what is already loaded.
 */
package com.lorrodex.video.status.activities.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.fragment.VideoListAdapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.vds_list.VideoStatusList_Data;
import com.lorrodex.video.status.model.vds_list.VideoStatusList_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;

public class VideoListActivity extends AppCompatActivity {

    public static String TAG = VideoListActivity.class.getSimpleName();
    public static Context mContext;
    public static RecyclerView video_list;
    LinearLayoutManager layoutManager;
    TextView titleView;
    public static VideoListAdapter videoadapter;
    /**
     * The same list instance is handed to the adapter, so fetch callbacks change it in place and
     * then notify the adapter.
     */
    public static List<VideoStatusList_Data> videoList_innerJsons;
    public static ProgressBar progressBar_cyclic;
    boolean isConnected;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static ApiInterface apiInterface;

    public static String key, getErrorMsg, getErrorCode, userAuthToken;
    public static String video_cat_id, video_cat_name, video_cat_img;


    public static Bundle bundle;
    /**
     * Mirrors the number of loaded items, which is the offset the server receives for the next
     * page.
     */
    public static int data_offset_value = 0;
    /**
     * Stays true until a first page succeeds; while true, onCreate replaces the list and resets
     * the offset.
     */
    public static boolean loadFirstTime = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Sets mContext, the views, key and token, all of which the adapter and the recycler setup
        // below use.
        assignKeyGen();
        loadAds();
        // When an earlier instance already loaded a page, the static list is kept and the size
        // check below skips the fetch.
        if (loadFirstTime) {
            videoList_innerJsons = new ArrayList<>();
            data_offset_value = 0;
        }

        videoadapter = new VideoListAdapter(mContext, videoList_innerJsons, key, userAuthToken);
        videoadapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the recycler view runs the list change and insert notification after
                // the adapter's callback returns instead of inside it.
                video_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset equals the count of loaded items; with 20 items loaded, the
                        // request asks for offset "20".
                        int getCurI = videoList_innerJsons.size();
                        if (getCurI > 0) {
                            data_offset_value = getCurI;
                        }
                        fetchLoadmore(getCurI);
                    }
                });
            }
        });
        initRecyclerViewItems();

        // This hide was scheduled before the spinner is shown below, so it hides the spinner after
        // one second even if the first page is still pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        }, 1000);

        isConnected = AppController.isConnectedToInternet(mContext);
        if (isConnected) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            if (videoList_innerJsons.size() == 0) {

                // Re-reads key and token the same way assignKeyGen does, falling back to the
                // app-wide token when none is stored.
                key = AppController.appsApiKey(mContext);
                userAuthToken = pref.getString("auth_token", null);
                if (userAuthToken == null) {
                    userAuthToken = AppController.auth_token;
                }
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            }
        } else {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }

        // Refresh makes no network call; it reorders the loaded items in place and clears the
        // indicator with a toast after 800 ms.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (videoList_innerJsons != null) {
                    Collections.shuffle(videoList_innerJsons);
                    videoadapter.notifyDataChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            AppController.showToast(mContext, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Requires the intent to carry extras with video_cat_id, video_cat_name and video_cat_img; the
     * id is sent with every request.
     */
    private void assignKeyGen() {
        mContext = VideoListActivity.this;
        video_list = (RecyclerView) findViewById(R.id.videolist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        titleView = (TextView) findViewById(R.id.txtVideoListName);
        progressBar_cyclic = (ProgressBar) findViewById(R.id.progressBar_cyclic);

        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        userAuthToken = pref.getString("auth_token", null);
        if (userAuthToken == null) {
            userAuthToken = AppController.auth_token;
        }

        bundle = getIntent().getExtras();
        video_cat_id = bundle.getString("video_cat_id");
        video_cat_name = bundle.getString("video_cat_name");
        video_cat_img = bundle.getString("video_cat_img");
        key = AppController.appsApiKey(mContext);
        titleView.setText(video_cat_name);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Portrait gives a single-column list and landscape a two-column grid.
     */
    private void initRecyclerViewItems() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(mContext);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(mContext, 2);
        }

        video_list.setHasFixedSize(true);
        video_list.setLayoutManager(layoutManager);

        video_list.addItemDecoration(new VerticalLineDecorator(2));
        video_list.setAdapter(videoadapter);
    }

    /**
     * Builds a banner request that names two test device ids and loads it into the adView.
     */
    private void loadAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads the first page; the offset is sent as a string, and on success the page is appended
     * and loadFirstTime is cleared.
     */
    public static void fetchCategory(int value) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<VideoStatusList_mainJson> call = apiInterface.getVideoStatusList(key, userAuthToken, video_cat_id, String.valueOf(value));
        call.enqueue(new Callback<VideoStatusList_mainJson>() {
            @Override
            public void onResponse(Call<VideoStatusList_mainJson> call, retrofit2.Response<VideoStatusList_mainJson> response) {
                // A null body or an empty outer list is passed to onFailure wrapped in an
                // HttpException built from the response.
                if (response.body() != null && !response.body().getVideoStatusList().isEmpty()) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    getErrorCode = response.body().getVideoStatusList().get(0).getError_code();
                    getErrorMsg = response.body().getVideoStatusList().get(0).getError_msg();
                    try {

                        // "99" means the page was returned, "6" means there is nothing more
                        if (getErrorCode.equalsIgnoreCase("99")) {
                            // Appending keeps data_offset_value equal to the list size, so the
                            // next load-more request continues where this page ended.
                            videoList_innerJsons.addAll(response.body().getVideoStatusList().get(0).getVideoStatusList_data());
                            data_offset_value = videoList_innerJsons.size();
                            loadFirstTime = false;
                            videoadapter.notifyDataChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (getErrorCode.equalsIgnoreCase("6")) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            AppController.showToast(mContext, getErrorMsg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            // On a network failure or an error answer the loaded items stay as they are; only a
            // toast is shown and the refresh indicator stops.
            @Override
            public void onFailure(Call<VideoStatusList_mainJson> call, Throwable t) {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * While the request is pending the "load" placeholder is the last element. Every outcome
     * removes it by dropping the last index.
     */
    public static void fetchLoadmore(int value) {
        // placeholder row shown while the next page loads
        videoList_innerJsons.add(new VideoStatusList_Data("load"));
        videoadapter.notifyItemInserted(videoList_innerJsons.size() - 1);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<VideoStatusList_mainJson> call = apiInterface.getVideoStatusList(key, userAuthToken, video_cat_id, String.valueOf(value));
        call.enqueue(new Callback<VideoStatusList_mainJson>() {
            @Override
            public void onResponse(Call<VideoStatusList_mainJson> call, retrofit2.Response<VideoStatusList_mainJson> response) {
                // The same null or empty check as in fetchCategory; on that path onFailure removes
                // the placeholder.
                if (response.body() != null && !response.body().getVideoStatusList().isEmpty()) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    getErrorCode = response.body().getVideoStatusList().get(0).getError_code();
                    getErrorMsg = response.body().getVideoStatusList().get(0).getError_code();
                    // A present data list, even an empty one, first drops the placeholder; an
                    // empty page turns off more-data so the adapter stops asking.
                    if (response.body().getVideoStatusList().get(0).getVideoStatusList_data() != null) {
                        videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                        swipeRefreshLayout.setRefreshing(false);
                        List<VideoStatusList_Data> getResult = response.body().getVideoStatusList().get(0).getVideoStatusList_data();
                        if (getResult.size() > 0) {
                            videoList_innerJsons.addAll(getResult);
                            // Example: 20 items plus the placeholder make 21; removing it leaves
                            // 20, and a page of 10 gives 30, the next offset.
                            data_offset_value = videoList_innerJsons.size();
                        } else {
                            videoadapter.setMoreDataAvailable(false);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        videoadapter.notifyDataChanged();
                    } else {
                        videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                        videoadapter.setMoreDataAvailable(false);
                        videoadapter.notifyDataChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<VideoStatusList_mainJson> call, Throwable t) {
                // Drops the placeholder. Paging stays paused until a refresh.
                videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                // The size after removal is the index the placeholder held; from 21 entries, the
                // removal is reported at index 20.
                videoadapter.notifyItemRemoved(videoList_innerJsons.size());
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends a "view" counter request for the video temp in the current category; the response is
     * ignored, and a failure only stops the refresh indicator.
     */
    public static void showVdsCounter(String temp) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PopularCounter> call = apiInterface.getVideoCounter(key, userAuthToken, video_cat_id, temp, "view");
        call.enqueue(new Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, retrofit2.Response<PopularCounter> response) {
            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // loadFirstTime stays false after a load, so the next instance reuses this emptied static
        // list and, finding it empty, fetches offset 0 again.
        data_offset_value = 0;
        videoList_innerJsons.clear();
        VideoListActivity.this.finish();
    }
}
