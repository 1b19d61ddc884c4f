/*
 * Shows a paged list of video categories fetched from the server, above a horizontal row of
 * languages built from two string arrays. onCreateView wires the views and preferences, builds the
 * category adapter over a static list, then requests the first page. Later pages come from the
 * adapter's load-more callback and from the swipe-refresh gesture, and both call fetchLoadmore
 * with the current list size as the offset. The list, offset and loadFirstTime live in static
 * fields, so they outlive one view of the fragment and can be read by the static network
 * callbacks.
 */
package com.lorrodex.video.status.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.fragment.CatLanAdapter;
import com.lorrodex.video.status.adapter.fragment.Categoryadapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.vds_category.VideoCategory_List;
import com.lorrodex.video.status.model.vds_category.VideoCategory_innerJson;
import com.lorrodex.video.status.model.vds_category.VideoCategory_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CategoryFragment extends Fragment {

    public static String TAG = CategoryFragment.class.getSimpleName();
    public static ProgressBar progressBar_cyclic;
    public static Activity activity;
    public static SharedPreferences pref;
    /**
     * Filled in assignKeyGen from the "auth_token" preference, falling back to
     * AppController.auth_token when that preference is unset.
     */
    public static String userAuthToken = null;
    public static String key;
    public static String getErrorCode;
    public static String getErrorMsg;
    ImageView bgImage;
    public static RecyclerView subCatRecyclerView, LanRec;
    public static Categoryadapter categoryadapter;
    public static CatLanAdapter catLanAdapter;
    public static TextView txtNodata;
    /**
     * Offset for the next request, set to the list size after items are appended: a first page of
     * 10 items makes it 10.
     */
    public static int data_offset_value = 0;
    /**
     * Cleared after the first page with code "99"; while still true, onCreateView starts from a
     * new empty list, and once false a recreated view keeps the items already loaded.
     */
    public static boolean loadFirstTime = true;
    /**
     * Passed to Categoryadapter when it is built; every add or remove here is followed by a notify
     * call on that adapter.
     */
    public static List<VideoCategory_innerJson> latest_mainJsonList;
    public static ApiInterface apiInterface;
    public static SharedPreferences.Editor editor;
    boolean isConnected;
    LinearLayoutManager layoutManager;
    String[] languageNames;
    String[] languageIds;
    public static SwipeRefreshLayout swipeRefreshLayout;

    private void assignKeyGen(View view) {
        activity = getActivity();
        subCatRecyclerView = view.findViewById(R.id.categoryRec);

        LanRec = view.findViewById(R.id.LanRec);

        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        bgImage = view.findViewById(R.id.imgBg);
        pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        userAuthToken = pref.getString("auth_token", null);
        if (userAuthToken == null)
            userAuthToken = AppController.auth_token;

        txtNodata = view.findViewById(R.id.txtNodata);

        // The names and ids arrays are read as a pair and handed together to CatLanAdapter for the
        // language row.
        languageNames = getResources().getStringArray(R.array.catLanguage);
        languageIds = getResources().getStringArray(R.array.catLanguageId);
        key = AppController.appsApiKey(activity);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    /**
     * Requests one page at offsetValue. The first element of the response carries the error code:
     * "99" appends its category list, stores the new size as the next offset and clears
     * loadFirstTime; "6" and any other code only hide the spinner and recompute the empty label.
     */
    public static void fetchCategory(int offsetValue) {
        Call<VideoCategory_mainJson> call;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        call = apiInterface.getVideoCategoryList(key, userAuthToken, String.valueOf(offsetValue));

        call.enqueue(new Callback<VideoCategory_mainJson>() {
            @Override
            public void onResponse(Call<VideoCategory_mainJson> call, Response<VideoCategory_mainJson> response) {

                // A null body or an empty outer list is handled as a failure, showing the
                // server-problem toast.
                if (response.body() != null && !response.body().getVideoCatgory_mainJson().isEmpty()) {
                    progressBar_cyclic.setVisibility(View.GONE);

                    getErrorCode = response.body().getVideoCatgory_mainJson().get(0).getError_code();
                    getErrorMsg = response.body().getVideoCatgory_mainJson().get(0).getError_msg();

                    txtNodata.setVisibility(View.GONE);

                    // A null error code makes equalsIgnoreCase throw; the catch prints it and
                    // leaves the list unchanged.
                    try {
                        if (getErrorCode.equalsIgnoreCase("99")) {

                            latest_mainJsonList.addAll(response.body().getVideoCatgory_mainJson().get(0).getVideo_Category_List());
                            // With 0 items before and a page of 10 appended, the next request uses
                            // offset 10.
                            data_offset_value = latest_mainJsonList.size();
                            loadFirstTime = false;
                            categoryadapter.notifyDataChanged();
                            swipeRefreshLayout.setRefreshing(false);

                            showNoDataValue();
                        } else if (getErrorCode.equalsIgnoreCase("6")) {
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar_cyclic.setVisibility(View.GONE);
                            showNoDataValue();
                        } else {
                            progressBar_cyclic.setVisibility(View.GONE);
                            showNoDataValue();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<VideoCategory_mainJson> call, Throwable t) {
                showNoDataValue();
                progressBar_cyclic.setVisibility(View.GONE);
                AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Load-more path. A placeholder item marked "load" is appended first so the adapter can show a
     * loading row at the end. Each outcome removes it again before touching the list.
     */
    public static void fetchLoadmore(int offsetValue) {
        latest_mainJsonList.add(new VideoCategory_innerJson("load"));
        // The placeholder sits at the last index: with 20 real items it is inserted at position
        // 20.
        categoryadapter.notifyItemInserted(latest_mainJsonList.size() - 1);

        Call<VideoCategory_mainJson> call;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        call = apiInterface.getVideoCategoryList(key, userAuthToken, String.valueOf(offsetValue));
        call.enqueue(new Callback<VideoCategory_mainJson>() {
            @Override
            public void onResponse(Call<VideoCategory_mainJson> call, Response<VideoCategory_mainJson> response) {

                // The fallback onFailure removes the placeholder too, so each path below drops it
                // once.
                if (response.body() != null && !response.body().getVideoCatgory_mainJson().isEmpty()) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    txtNodata.setVisibility(View.GONE);
                    getErrorCode = response.body().getVideoCatgory_mainJson().get(0).getError_code();
                    getErrorMsg = response.body().getVideoCatgory_mainJson().get(0).getError_msg();

                    if (response.body().getVideoCatgory_mainJson().get(0).getVideo_Category_List() != null) {

                        // Removed before appending so the loading row does not end up between old
                        // and new items.
                        latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                        swipeRefreshLayout.setRefreshing(false);
                        List<VideoCategory_innerJson> result = response.body().getVideoCatgory_mainJson().get(0).getVideo_Category_List();
                        // An empty page marks the adapter as having no more data, while the list
                        // and offset stay as they were.
                        if (result.size() > 0) {
                            latest_mainJsonList.addAll(result);
                            // The offset counts only real items, since the placeholder was removed
                            // above.
                            data_offset_value = latest_mainJsonList.size();
                        } else {
                            categoryadapter.setMoreDataAvailable(false);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        categoryadapter.notifyDataChanged();

                        showNoDataValue();
                    } else {
                        // A null category list is handled like an empty page: placeholder dropped
                        // and paging marked finished.
                        latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                        categoryadapter.setMoreDataAvailable(false);
                        categoryadapter.notifyDataChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        showNoDataValue();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<VideoCategory_mainJson> call, Throwable t) {
                // Drops the placeholder. Paging stays paused until a refresh.
                latest_mainJsonList.remove(latest_mainJsonList.size() - 1);
                // After the removal the size equals the placeholder's old index: 21 entries become
                // 20, so position 20 is reported removed.
                categoryadapter.notifyItemRemoved(latest_mainJsonList.size());
                if (latest_mainJsonList.size() <= 0) {
                    txtNodata.setVisibility(View.VISIBLE);
                }
                AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Portrait gives the category list one column and landscape a two-column grid; with any other
     * orientation value the field keeps whatever manager it held before.
     */
    private void initRecyclerViewItems() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        // Runs from both onCreateView and onResume, so each call builds new layout managers and a
        // new CatLanAdapter.
        subCatRecyclerView.setHasFixedSize(true);
        subCatRecyclerView.setLayoutManager(layoutManager);
        subCatRecyclerView.setAdapter(categoryadapter);
        // Reusing the field does not affect subCatRecyclerView, which already holds the previous
        // manager instance.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LanRec.setLayoutManager(layoutManager);

        catLanAdapter = new CatLanAdapter(activity, languageNames, languageIds);
        LanRec.setAdapter(catLanAdapter);
    }

    /**
     * Recomputed from the list size after each response, so the label follows the list rather than
     * the error code.
     */
    private static void showNoDataValue() {
        if (latest_mainJsonList.size() <= 0) {
            txtNodata.setVisibility(View.VISIBLE);
        } else {
            txtNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        assignKeyGen(rootView);
        // On later views the old list is kept, and the new adapter below wraps the same items.
        if (loadFirstTime) {
            latest_mainJsonList = new ArrayList<VideoCategory_innerJson>();
        }
        categoryadapter = new Categoryadapter(subCatRecyclerView, activity, latest_mainJsonList);
        categoryadapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers fetchLoadmore, which adds the placeholder and notifies the
                // adapter, until the current RecyclerView callback has returned.
                subCatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list size is the offset: 0 when empty, which leaves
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
        initRecyclerViewItems();
        isConnected = AppController.isConnectedToInternet(getActivity());
        if (isConnected) {
            progressBar_cyclic.setVisibility(View.VISIBLE);
            // On a recreated view with items kept, data_offset_value is already their count, so
            // this fetches the following page and appends it.
            fetchCategory(data_offset_value);
        } else
            AppController.showToast(getActivity(), getResources().getString(R.string.check_internet));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not clear the list; like load-more, it requests the page after the
                // items already loaded.
                if (latest_mainJsonList != null) {

                    subCatRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int index = latest_mainJsonList.size();
                            if (index > 0) {
                                data_offset_value = index;
                            }
                            fetchLoadmore(index);
                        }
                    });
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initRecyclerViewItems();
    }
}
