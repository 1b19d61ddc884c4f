/*
 * Shows a paged list of videos for one language, whose name arrives in the launching intent's
 * "lan_name" extra. onCreate binds views and state through assignKeyGen, loads a banner ad, wraps
 * the shared list in a VideoLanAdapter and, when online, asks fetchCategory for the first page
 * from offset 0. The adapter's load-more callback then calls fetchLoadmore with the current list
 * size as the offset. Nearly all state is static, so the list, offset, key and token outlive one
 * instance until onBackPressed clears them. Both fetch methods and their callbacks read the static
 * views, so assignKeyGen must have run before any request.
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
import com.lorrodex.video.status.adapter.fragment.VideoLanAdapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.VerticalLineDecorator;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.language.Lan_dataJson;
import com.lorrodex.video.status.model.language.Lan_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VideoLanActivity extends AppCompatActivity
{
    /**
     * Static so the static fetch methods and their callbacks can reach it; assignKeyGen rebinds it
     * on each onCreate.
     */
    public static RecyclerView video_list;
    TextView titleText;
    public static ProgressBar progressBar_cyclic;
    public static Context mContext;
    public static String TAG = VideoLanActivity.class.getSimpleName();

    public static Bundle bundle;
    public static String lan_name;
    /**
     * Error code and message of the first inner object of the latest response, written by both
     * fetch methods.
     */
    public static String getErrorCode;
    public static String getErrorMsg;
    /**
     * The same list object is handed to the adapter, so adding or removing here followed by a
     * notify call changes what is shown.
     */
    public static List<Lan_dataJson> videoList_innerJsons;
    public static VideoLanAdapter videoadapter;
    LinearLayoutManager layoutManager;
    public static ApiInterface apiInterface;
    public static String key;
    /**
     * Offset for the next page, set to the list size after each page is added and reset to 0 on a
     * first load and on back.
     */
    public static int data_offset_value = 0;
    /**
     * Sent with every request. It is read from "auth_token" in MyPref and falls back to
     * AppController.auth_token when that key is absent.
     */
    public static String userAuthToken=null;
    public static SwipeRefreshLayout swipeRefreshLayout;
    boolean isConnected;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    /**
     * Stays true until a first page arrives with code "99". While it is true, onCreate starts a
     * new list; once false, a later instance reuses the kept list.
     */
    public static boolean loadFirstTime = true;

    /**
     * Clears the shared list and offset and sets loadFirstTime back, so the next launch starts
     * from an empty first page.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        data_offset_value = 0;
        videoList_innerJsons.clear();
        finish();
        loadFirstTime = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must come first, because it sets mContext, the views, pref, key and lan_name that every
        // later step reads.
        assignKeyGen();
        loadAds();

        // On a first load a new empty list replaces any kept one. Otherwise the list from an
        // earlier instance is wrapped again by the new adapter.
        if (loadFirstTime)
        {
            videoList_innerJsons = new ArrayList<>();
            data_offset_value = 0;
            video_list.setAdapter(null);
        }
        videoadapter = new VideoLanAdapter(mContext, videoList_innerJsons, key, userAuthToken);

        videoadapter.setLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Posting defers the list change until the RecyclerView finishes its current pass,
                // instead of changing the data inside the adapter's callback.
                video_list.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Taken before fetchLoadmore adds its placeholder, so the placeholder is
                        // not counted. For example, 20 loaded items give offset 20.
                        int cur_data_value = videoList_innerJsons.size();
                        if(cur_data_value>0)
                        {
                            data_offset_value = cur_data_value;
                        }
                        fetchLoadmore(cur_data_value);
                    }
                });
            }
        });
        initRecyclerViewItems();

        Handler handler = new Handler();
        // Hides the spinner one second later whatever happens. When online, the spinner is shown
        // just below, so it stays visible until a response hides it or this timer fires, whichever
        // comes first.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                progressBar_cyclic.setVisibility(View.GONE);
            }
        }, 1000);
        isConnected = AppController.isConnectedToInternet(mContext);
        if(isConnected)
        {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // Only an empty list triggers the first request; a reused non-empty list is shown as
            // it is, without a fetch.
            if (videoList_innerJsons.size() == 0)
            {
                key = AppController.appsApiKey(mContext);
                userAuthToken = pref.getString("auth_token",null);
                if(userAuthToken==null)
                {
                    userAuthToken = AppController.auth_token;
                }
                data_offset_value = 0;
                fetchCategory(data_offset_value);
            }
        }
        else
        {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }
        // Refresh fetches nothing. It shuffles the items already held in place, notifies the
        // adapter, and stops the indicator after 800 ms with a toast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (videoList_innerJsons!= null)
                {
                    Collections.shuffle(videoList_innerJsons);
                    videoadapter.notifyDataChanged();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            swipeRefreshLayout.setRefreshing(false);
                            AppController.showToast(mContext,getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }
    /**
     * Binds this instance's views and fills the static context, preferences, token, key and
     * language name.
     */
    private void assignKeyGen()
    {
        mContext = this;
        video_list =findViewById(R.id.videolist);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        titleText = findViewById(R.id.txtVideoListName);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        userAuthToken = pref.getString("auth_token",null);
        if(userAuthToken==null)
        {
            userAuthToken = AppController.auth_token;
        }
        // The launching intent must carry extras holding "lan_name". getExtras returns null when
        // there are none, and the next line would then throw.
        bundle = getIntent().getExtras();
        lan_name = bundle.getString("lan_name");
        key = AppController.appsApiKey(mContext);
        titleText.setText(lan_name);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Requests one page at data_offset through a newly created ApiInterface and appends it to the
     * shared list. A null body or an empty inner list is passed to onFailure as an HttpException
     * built from the response.
     */
    public static void fetchCategory(int data_offset)
    {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Lan_mainJson> call = apiInterface.getLanguageVideoList(key,userAuthToken,lan_name, String.valueOf(data_offset));
        call.enqueue(new Callback<Lan_mainJson>()
        {
            @Override
            public void onResponse(Call<Lan_mainJson> call, Response<Lan_mainJson> response)
            {
                if (response.body() != null && !response.body().getListInnerJsons().isEmpty())
                {
                    progressBar_cyclic.setVisibility(View.GONE);
                    // Only the first inner object of the body is read, and its error code picks
                    // the branch. An error status or an empty answer is handled as a failure.
                    getErrorCode = response.body().getListInnerJsons().get(0).getError_code();
                    getErrorMsg = response.body().getListInnerJsons().get(0).getError_msg();
                    try
                    {
                        if (getErrorCode.equalsIgnoreCase("99"))
                        {
                            // Code "99" is success. Items are appended and the offset becomes the
                            // new size, for example 0 plus 15 items gives 15. loadFirstTime is
                            // cleared so a later instance keeps this list.
                            videoList_innerJsons.addAll(response.body().getListInnerJsons().get(0).getListDataJsons());
                            data_offset_value = videoList_innerJsons.size();
                            loadFirstTime = false;
                            videoadapter.notifyDataChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else if(getErrorCode.equalsIgnoreCase("6"))
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else
                        {
                            AppController.showToast(mContext, getErrorMsg);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    onFailure(call, new HttpException(response));
                }
            }
            @Override
            public void onFailure(Call<Lan_mainJson> call, Throwable t)
            {
                // Also reached for HTTP errors and empty bodies that onResponse passes on.
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Adds a "load" placeholder row first. Every outcome removes the last element, expecting it to
     * still be that placeholder.
     */
    public static void fetchLoadmore(int data_offset)
    {
        // Placeholder item shown as a loading row while the next page is fetched
        videoList_innerJsons.add(new Lan_dataJson("load"));
        // Notifying the single insert shows the loading row at the end without redrawing the whole
        // list.
        videoadapter.notifyItemInserted(videoList_innerJsons.size() - 1);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Lan_mainJson> call = apiInterface.getLanguageVideoList(key, userAuthToken, lan_name, String.valueOf(data_offset));
        call.enqueue(new Callback<Lan_mainJson>()
        {
            @Override
            public void onResponse(Call<Lan_mainJson> call, Response<Lan_mainJson> response)
            {
                if (response.body() != null && !response.body().getListInnerJsons().isEmpty())
                {
                    progressBar_cyclic.setVisibility(View.GONE);
                    getErrorCode = response.body().getListInnerJsons().get(0).getError_code();
                    getErrorMsg = response.body().getListInnerJsons().get(0).getError_msg();
                    // Unlike fetchCategory, the error code is not checked. Any non-null data list
                    // is treated as a page.
                    if(response.body().getListInnerJsons().get(0).getListDataJsons()!=null)
                    {
                        // The last element must still be the placeholder. For example, 20 items
                        // plus the placeholder make 21; removal leaves 20, and 10 new items give
                        // 30 and offset 30.
                        videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                        swipeRefreshLayout.setRefreshing(false);
                        List<Lan_dataJson> result = response.body().getListInnerJsons().get(0).getListDataJsons();
                        if (result.size() > 0)
                        {
                            videoList_innerJsons.addAll(result);
                            data_offset_value = videoList_innerJsons.size();
                        }
                        else
                        {
                            // An empty page marks the end, so the adapter stops asking for more.
                            videoadapter.setMoreDataAvailable(false);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        videoadapter.notifyDataChanged();
                    }
                    else
                    {
                        // A missing data list also ends paging, after the placeholder is dropped.
                        videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                        videoadapter.setMoreDataAvailable(false);
                        videoadapter.notifyDataChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                else
                {
                    // Sends empty answers into onFailure, which also removes the placeholder.
                    onFailure(call, new HttpException(response));
                }
            }
            @Override
            public void onFailure(Call<Lan_mainJson> call, Throwable t)
            {
                // Drops the placeholder. Paging stays paused until a refresh.
                videoList_innerJsons.remove(videoList_innerJsons.size() - 1);
                // After removal the size equals the placeholder's old index. For example, 21
                // becomes 20, so position 20 is reported as removed.
                videoadapter.notifyItemRemoved(videoList_innerJsons.size());
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Uses one column in portrait and a two-column grid in landscape. Any other orientation value
     * leaves layoutManager unset.
     */
    private void initRecyclerViewItems()
    {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            layoutManager = new LinearLayoutManager(mContext);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            layoutManager = new GridLayoutManager(mContext,2);
        }
        video_list.setHasFixedSize(true);
        video_list.setLayoutManager(layoutManager);
        // Runs once per onCreate on a freshly inflated RecyclerView, so each view gets a single
        // decoration.
        video_list.addItemDecoration(new VerticalLineDecorator(2));
        video_list.setAdapter(videoadapter);
    }

    private void loadAds()
    {
        AdView adView = findViewById(R.id.adView);
        // Devices registered with addTestDevice receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Reports one "view" of the given video, sending "0" as the third argument. It relies on key,
     * token and swipeRefreshLayout set by an earlier onCreate.
     */
    public static void showVdsCounter(String vdoID)
    {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PopularCounter> call = apiInterface.getVideoCounter(key, userAuthToken, "0", vdoID, "view");
        call.enqueue(new Callback<PopularCounter>()
        {
            // The response is ignored; only a failure has an effect, which is stopping the refresh
            // indicator.
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response)
            {
            }

            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t)
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
}
