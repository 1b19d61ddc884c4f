/*
 * Loads the whole searchable video list from the backend once, shows it in a RecyclerView and
 * filters it as the user types into a toolbar SearchView. onCreate reads the API key and auth
 * token in assignKeyGen, sets up the toolbar, layout and status bar, and then fetches if online. A
 * successful response replaces searchList and installs a new SearchAdapter. The search listener
 * filters through that adapter only while searchList is non-empty. onSelected puts the chosen
 * item's fields into extras, opens SearchFullActivity and finishes this activity. Shared state
 * lives in public static fields set by assignKeyGen.
 */
package com.lorrodex.video.status.activities.others;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.fullview.SearchFullActivity;
import com.lorrodex.video.status.adapter.fragment.SearchAdapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.MyDividerItemDecoration;
import com.lorrodex.video.status.model.searchable.Search_dataJson;
import com.lorrodex.video.status.model.searchable.Search_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVdsActivity extends AppCompatActivity
{
    private static final String TAG = SearchVdsActivity.class.getSimpleName();
    public static Context mContext;
    public static ApiInterface apiInterface;
    public static List<Search_dataJson> searchList;
    LinearLayoutManager layoutManager;
    public static RecyclerView recyclerView;
    public static SearchAdapter mAdapter;
    boolean isConnected;
    public static Activity activity;
    private SearchView searchView;
    Toolbar toolbar;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static String userAuthToken = null, key;


    private void assignKeyGen()
    {
        mContext = SearchVdsActivity.this;
        activity = SearchVdsActivity.this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Starts empty, so the size checks in the search listener see 0 until a response arrives.
        searchList = new ArrayList<>();
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Same token source as elsewhere: the saved "MyPref" value, or AppController.auth_token
        // when none is stored.
        userAuthToken = pref.getString("auth_token", null);
        if (userAuthToken == null)
        {
            userAuthToken = AppController.auth_token;
        }
        key = AppController.appsApiKey(mContext);
    }

    /**
     * Needs key and userAuthToken from assignKeyGen. The response is handled on the main thread,
     * so the adapter can be set directly.
     */
    public static void fetchSearchData()
    {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Search_mainJson> call = apiInterface.getSearchVideoList(key, userAuthToken);
        call.enqueue(new Callback<Search_mainJson>()
        {
            @Override
            public void onResponse(Call<Search_mainJson> call, Response<Search_mainJson> response)
            {
                // A null body or an empty inner list throws inside this block; the exception is
                // caught and printed, and the list stays as it was. An error code other than "99"
                // is ignored without a message.
                try
                {
                    if (response != null && response.body().getListInnerJsons().get(0).getError_code().equalsIgnoreCase("99"))
                    {
                        searchList = response.body().getListInnerJsons().get(0).getListSearchJsons();
                        mAdapter = new SearchAdapter(mContext, searchList);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Search_mainJson> call, Throwable t)
            {
                AppController.showToast(mContext, mContext.getResources().getString(R.string.server_side_problem));
            }

        });
    }

    private void initRecyclerViewItems()
    {
        // Portrait gets a single-column list and landscape a two-column grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(mContext);
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            layoutManager = new GridLayoutManager(mContext, 2);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));
    }

    /**
     * Copies the item's name, size, view count, link, category, id, image, language and length
     * into extras, together with the list position. Finishing through the static activity field
     * removes this screen, so going back from the full view does not return to it.
     */
    public static void onSelected(int position, Search_dataJson list)
    {
        Intent i = new Intent(mContext, SearchFullActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("vdsPos", position);
        i.putExtra("vdsName", list.getVideo_name());
        i.putExtra("vdsSize", list.getImage_size());
        i.putExtra("vdsViewer", list.getVideo_view());
        i.putExtra("vdsLink", list.getVideo_link());
        i.putExtra("vdsCatId", list.getVideo_cat_id());
        i.putExtra("vdsId", list.getVideo_id());
        i.putExtra("vdsImage", list.getVideo_image());
        i.putExtra("vdsLanguage", list.getVideo_language());
        i.putExtra("vdsLength", list.getImage_time_length());
        mContext.startActivity(i);
        activity.finish();
    }

    // Light status bar with dark icons on API 23+
    private void whiteNotificationBar(View view)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // OR-ing the flag keeps any system UI flags already set on the view.
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            // setStatusBarColor needs API 21; the API 23 guard above already covers it.
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        assignKeyGen();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        initRecyclerViewItems();
        whiteNotificationBar(recyclerView);
        isConnected = AppController.isConnectedToInternet(mContext);
        // Offline, no request is made and the list stays empty, so search input is never filtered.
        if (isConnected)
        {
            fetchSearchData();
        } else
        {
            AppController.showToast(mContext, getResources().getString(R.string.check_internet));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Called when the options menu is built; it wires the SearchView in the toolbar to this
        // activity's searchable configuration.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Opens the search field expanded rather than as an icon.
        searchView.setIconified(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lifts the default width cap so the field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String s)
            {
                // searchList only becomes non-empty in onResponse, which also creates mAdapter.
                // This check keeps filtering off a missing adapter before results arrive.
                if(searchList.size()>0){
                    mAdapter.getFilter().filter(s);}
                // Returning false lets SearchView also run its default handling after the filter
                // call.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s)
            {
                if(searchList.size()>0){
                    mAdapter.getFilter().filter(s);}
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_search)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
