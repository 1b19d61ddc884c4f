/*
 * Plays one video chosen from search results, shows its size, views, length and like count, lists
 * more results in a horizontal row, and lets the user like, download or share the video. onCreate
 * calls assignKeyGen. That method loads the auth token and the intent extras into static vds_
 * fields, starts playback, records the video in the local database, and fetches the counters and
 * the result list. A tap on the row overwrites the same fields. Download and share taps look for a
 * file named vds_Link in the download folder and either act on it at once or start
 * DownloadFileFromURL, whose onPostExecute finishes the chosen action.
 */
package com.lorrodex.video.status.activities.main.fullview;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.adapter.SearchFulladapter;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.customview.fullscreen_videoview.FullscreenVideoLayout;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;
import com.lorrodex.video.status.listner.RecyclerviewTouchListener;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.searchable_full.SearchFull_dataJson;
import com.lorrodex.video.status.model.searchable_full.SearchFull_innerJson;
import com.lorrodex.video.status.model.searchable_full.SearchFull_mainJson;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state is static and shared with the network callbacks and the static helpers fetchMoreData,
 * showVdsCounter and showMedia, so each new instance replaces the views and values those helpers
 * use.
 */
public class SearchFullActivity extends AppCompatActivity {


    //=================Variable Parts=======================================================//

    boolean liked = false;

    //Context
    public static Context mContext;

    //Fields
    public static FullscreenVideoLayout videoView1;
    /**
     * Recreated from ApiClient on each fetchMoreData and showVdsCounter call, so whichever ran
     * last owns it.
     */
    public static ApiInterface apiInterface;
    /**
     * Result list of the last fetch whose error code was 99. The row's tap handler reads items by
     * adapter position, so this must stay the list the current adapter was built from.
     */
    public static List<SearchFull_dataJson> searchList;
    /**
     * Replaced with a new adapter on each successful fetch rather than updated in place.
     */
    public static SearchFulladapter searchAdapter;

    /**
     * Horizontal row of more results; its layout manager and touch listener are set in
     * initRecyclerViewItems.
     */
    public static RecyclerView video_list;
    /**
     * Filled with the like count returned by showVdsCounter.
     */
    public static TextView txtVdsLike;
    /**
     * Set from the vds_Viewer extra first, then overwritten by the view count each time
     * showVdsCounter gets a body.
     */
    public static TextView txtVdsView;
    /**
     * Both live inside the download bottom sheet and are bound by init_download_bottomsheet; the
     * download loop writes the total size and the percent into them.
     */
    TextView downloadSizeText;
    TextView downloadPercentText;
    /**
     * Like button; its icon shows ic_likes while liked and ic_like_disable otherwise.
     */
    public static ImageView imgLike;
    /**
     * Created once per activity, shown for each download, then dismissed by onPostExecute.
     */
    BottomSheetDialog downloadSheet;
    //SharedPreferences
    public static SharedPreferences pref;
    /**
     * Editor opened on MyPref in assignKeyGen and again in onResume.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Horizontal and not reversed; built in initRecyclerViewItems.
     */
    LinearLayoutManager layoutManager;

    //Other
    public static String TAG = SearchFullActivity.class.getSimpleName();
    /**
     * Sent with every API call. Read from MyPref under auth_token and, when that entry is absent,
     * taken from AppController.auth_token.
     */
    public static String auth_token;
    /**
     * App key from AppController.appsApiKey, sent with every API call beside auth_token.
     */
    public static String key;
    /**
     * Base address for media: both playback and downloads use this prefix followed by vds_Link, so
     * a vds_Link of clip.mp4 is fetched from iconKeyLink + clip.mp4.
     */
    public static String iconKeyLink;
    public static String vdsImage;
    public static String vdsLanguage;
    /**
     * Store page address built from this app's package name; added after a blank line to the share
     * text of most share intents.
     */
    String playStoreLink;
    /**
     * Seek target applied in onPrepared; with 0 the player starts from the beginning.
     */
    public static int position = 0;
    public static final int progress_bar_type = 0;

    //Database
    DataBaseHandler database;

    //=======================================================================================//


    //============Initialization===========//
    boolean connected;
    /**
     * Text and icons of the details panel; the size, views and length views are hidden when the
     * matching value is false or 0.
     */
    TextView fileSizeText;
    TextView viewsLabel;
    TextView lengthLabel;
    ImageView viewerIcon;
    TextView lengthText;
    TextView videoNameText;
    /**
     * Extras of the launching intent. assignKeyGen reads every vds field from them, so the
     * activity needs them to start.
     */
    Bundle extras;

    /**
     * Position of the video in its list; falls back to 1 when the vdsPos extra is missing and is
     * replaced by the row position on a tap.
     */
    public static int vds_pos;
    /**
     * Details of the video on screen. They start as the intent extras and are overwritten by each
     * row tap; every later file check, download, share and counter call reads the values current
     * at that moment.
     */
    public static String vds_Name;
    public static String vds_Size;
    public static String vds_Viewer;
    public static String vds_Link;
    public static String vds_CatId;
    public static String vds_Id;
    public static String vds_Length;



    /**
     * Must run after setContentView, since it binds views with findViewById. The order inside
     * matters: the download button is bound before checkDownloadStatus sets its icon, and the
     * sheet and the notification builder exist before any listener can start a download.
     */
    private void assignKeyGen() {

        /*Context*/
        mContext = SearchFullActivity.this;

        /*SharedPreferences*/
        connected = AppController.isConnectedToInternet(mContext);
        // Runs the shared key check before the token and key below are read.
        AppController.checkAllKey();
        // Private MyPref file, the store read for auth_token.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Null default, so a missing entry falls through to the shared token below.
        auth_token = pref.getString("auth_token", null);
        if (auth_token == null) {
            auth_token = AppController.auth_token;
        }


        /*Download Notification*/
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder reused for every download notification; each download rewrites its title,
        // text and progress.
        build = new NotificationCompat.Builder(SearchFullActivity.this);
        key = AppController.appsApiKey(mContext);

        /*Database*/
        database = new DataBaseHandler(mContext);
        // Binds downloadSizeText and downloadPercentText, which the download loop writes to.
        init_download_bottomsheet();

        /*Main Link*/
        iconKeyLink = AppController.ApiFolderMoreKey();
        playStoreLink = "https://play.google.com/store/apps/details?id="+mContext.getPackageName().toString()+"";

        /*View Reference*/
        videoView1 = findViewById(R.id.videoView1);
        video_list = findViewById(R.id.recyclerRecentRecycler);
        txtVdsLike = findViewById(R.id.txtVdsLike);
        // Overlay image that plays the zoom animation when the video is liked.
        likeAnimImage = findViewById(R.id.imgLikeImage);
        imgLike = findViewById(R.id.imglike);
        fileSizeText = findViewById(R.id.txtVdsSize);
        txtVdsView = findViewById(R.id.txtVdsView);
        lengthText = findViewById(R.id.txtVdsLength);
        viewsLabel = findViewById(R.id.dim1);
        lengthLabel = findViewById(R.id.dim2);
        viewerIcon =(ImageView) findViewById(R.id.imgViewer);


        // Bound here because the visibility switch, checkDownloadStatus and the listener setup
        // below all use these references.
        instagramShareButton = (ImageView) findViewById(R.id.imgInstagramShare);
        facebookShareButton = (ImageView) findViewById(R.id.imgFacebookShare);
        videoNameText = (TextView) findViewById(R.id.txtVideoName);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsAppShareButton = (ImageView) findViewById(R.id.imgWhatsAppShare);

        //Setting Visibility of some views

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // On API 23 and above the three app-specific share buttons are hidden, leaving like,
            // general share and download; below 23 they are shown.
            instagramShareButton.setVisibility(View.GONE);
            facebookShareButton.setVisibility(View.GONE);
            whatsAppShareButton.setVisibility(View.GONE);
        }
        else{
            instagramShareButton.setVisibility(View.VISIBLE);
            facebookShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setVisibility(View.VISIBLE);
        }

        /*Shared Element  Extras*/
        connected = AppController.isConnectedToInternet(mContext);
        if (connected) {
            // Asynchronous. The callback runs on the main thread after onCreate has returned, so
            // initRecyclerViewItems has already given the row its layout manager when the adapter
            // arrives.
            fetchMoreData();
        } else {
            // Offline, the row stays empty; playback and the details below still load from the
            // extras.
            AppController.showToast(mContext,getResources().getString(R.string.check_internet));
        }
        extras = getIntent().getExtras();
        vds_pos = getIntent().getIntExtra("vdsPos", 1);
        // The size, viewer and length extras must be present, since the checks below call methods
        // on them.
        vds_Name = extras.getString("vdsName");
        vds_Size = extras.getString("vdsSize");
        vds_Viewer = extras.getString("vdsViewer");
        vds_Link = extras.getString("vdsLink");
        vds_CatId = extras.getString("vdsCatId");
        vds_Id = extras.getString("vdsId");
        vds_Length = extras.getString("vdsLength");
        vdsImage = extras.getString("vdsImage");
        vdsLanguage = extras.getString("vdsLanguage");
        videoNameText.setText(vds_Name);
        // Needs vds_Link, read just above, and the download button bound earlier.
        checkDownloadStatus();
        // Notification title for a later download, until a download or share tap sets it to
        // vds_Link.
        videoName = vds_Name;

        /*Show Video ...*/
        showMedia(iconKeyLink + vds_Link);
        // Records the video in the local database once per video id and category pair; a count of
        // 0 means no row yet, so repeat visits add nothing.
        if (database.getCheckUser(vds_Id,vds_CatId) == 0) {
            database.InsertUser(vds_Id,vds_CatId,vds_Name,vdsImage,vds_Link,vdsLanguage);
        }
        // Type blank asks only for the current counts, which then replace the like and view texts.
        showVdsCounter(vds_Id,vds_CatId,"blank");

        //Size of video
        if (vds_Size.equalsIgnoreCase("false")) {
            // A size of false hides the size view. Any other value is parsed as a byte count and
            // formatted by getFileSize, so a value such as 2048 is shown formatted, while a
            // non-numeric value other than false throws NumberFormatException.
            fileSizeText.setVisibility(View.GONE);
        } else {
            String fileSize = AppController.getFileSize(Long.valueOf(vds_Size));
            fileSizeText.setText(fileSize);
        }
        //Viewer of video
        if (!vds_Viewer.equalsIgnoreCase("0") && !vds_Viewer.matches("0") && vds_Viewer != "0") {
            // Shown for any viewer count other than 0: a count of 15 shows the number with its
            // label and icon, while 0 hides all three.
            txtVdsView.setVisibility(View.VISIBLE);
            viewsLabel.setVisibility(View.VISIBLE);
            viewerIcon.setVisibility(View.VISIBLE);
            txtVdsView.setText(vds_Viewer);
        } else {
            txtVdsView.setVisibility(View.GONE);
            viewsLabel.setVisibility(View.GONE);
            viewerIcon.setVisibility(View.GONE);
        }
        //Length of video
        if (!vds_Length.equalsIgnoreCase("0") && !vds_Length.matches("0") && vds_Length != "0") {
            // The same rule for the length: 0 hides the label and text, and any other value is
            // shown as given.
            lengthLabel.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(vds_Length);
        } else {
            lengthLabel.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        }


        // Listeners are attached last, after every field they read has been set.
        imgLike.setOnClickListener(likeClickListener);
        instagramShareButton.setOnClickListener(instagramClickListener);
        facebookShareButton.setOnClickListener(facebookClickListener);
        shareButton.setOnClickListener(shareClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        whatsAppShareButton.setOnClickListener(whatsAppClickListener);
    }

    /**
     * Sets the download icon from whether vds_Link exists in the download folder. The path is the
     * storage root, then the dwnFolder string appended with no separator of its own, then
     * vds_Link. DownloadFileFromURL saves under the last segment of its address, which equals
     * vds_Link when vds_Link has no slash, so the icon turns to done after a download.
     */
    private void checkDownloadStatus(){
        File root = Environment.getExternalStorageDirectory();
        File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
        File file = new File(dwnDirectory, vds_Link);
        if(file.exists()){
            downloadButton.setImageResource(R.drawable.ic_dwnload_done);
        }else{
            downloadButton.setImageResource(R.drawable.ic_download);
        }
    }


    /**
     * Loads the result row. The list and a new adapter are set only when the first inner object's
     * error code is 99; any other code leaves the row as it was. A null body, an empty inner list
     * or a null code throws inside the try, is only printed, and also leaves the row unchanged.
     */
    public static void fetchMoreData() {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the app key and the auth token current at the time of the call.
        Call<SearchFull_mainJson> call = apiInterface.getSearchMoreList(key,auth_token);
        call.enqueue(new Callback<SearchFull_mainJson>() {
            @Override
            public void onResponse(Call<SearchFull_mainJson> call, Response<SearchFull_mainJson> response) {
                try {
                    if(response!=null){
                        List<SearchFull_innerJson> responseList = response.body().getListInnerJsons();
                        if(responseList.get(0).getError_code().equalsIgnoreCase("99")) {
                            searchList = responseList.get(0).getListDataJsons();
                            searchAdapter = new SearchFulladapter(mContext,searchList);
                            // Writes through the static references, so it updates the row of the
                            // most recently created instance.
                            video_list.setAdapter(searchAdapter);
                            searchAdapter.notifyDataSetChanged();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SearchFull_mainJson> call, Throwable t) {
                // On a network or parse failure the user gets a toast and the row does not change.
                AppController.showToast(mContext,mContext.getResources().getString(R.string.server_side_problem));
            }
        });
    }

    /**
     * Sets up the result row and its tap handling. The touch listener reports the tapped adapter
     * position, which is used as an index into searchList to switch the screen to that video.
     */
    private void initRecyclerViewItems() {
        layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        video_list.setLayoutManager(layoutManager);
        video_list.setHasFixedSize(true);
        video_list.setFocusable(false);
        video_list.addOnItemTouchListener(new RecyclerviewTouchListener(getApplicationContext(), video_list, new RecyclerviewClickListner() {
            @Override
            public void onClick(View view, final int vdsPos) {
                // Uses the connection state saved in assignKeyGen; if the device was offline then,
                // every tap only shows the toast.
                if(connected) {

                    // Copies every detail field from the tapped item, so that file checks,
                    // downloads, shares and counters all follow the new video.
                    vds_Name = searchList.get(vdsPos).getVideo_name();
                    vdsImage = searchList.get(vdsPos).getVideo_image();
                    vdsLanguage = searchList.get(vdsPos).getVideo_language();
                    vds_Size = searchList.get(vdsPos).getImage_size();
                    vds_Viewer = searchList.get(vdsPos).getVideo_view();
                    vds_Link = searchList.get(vdsPos).getVideo_link();
                    vds_CatId = searchList.get(vdsPos).getVideo_cat_id();
                    vds_Id = searchList.get(vdsPos).getVideo_id();
                    vds_Length = searchList.get(vdsPos).getImage_time_length();
                    vds_pos = vdsPos;

                    // The name and the download icon refresh at once; checkDownloadStatus reads
                    // the vds_Link just copied.
                    videoNameText.setText(vds_Name);
                    checkDownloadStatus();

                    // Net effect of these steps: the view is reported with type view, and the new
                    // video starts unliked, with the disabled like icon and no overlay.
                    liked = true;
                    showVdsCounter(vds_Id,vds_CatId,"view");
                    if(liked==true){
                        liked=false;
                        imgLike.setImageResource(R.drawable.ic_like_disable);
                        likeAnimImage.setVisibility(View.GONE);

                    }


                    // The same once-per-pair history insert as in assignKeyGen.
                    if (database.getCheckUser(vds_Id,vds_CatId) == 0) {
                        database.InsertUser(vds_Id,vds_CatId,vds_Name,vdsImage,vds_Link,vdsLanguage);
                    }



                    // The size, viewer and length views follow the same rules as in assignKeyGen,
                    // now for the tapped item.
                    if (vds_Size.equalsIgnoreCase("false")) {
                        fileSizeText.setVisibility(View.GONE);
                    } else {
                        String fileSize = AppController.getFileSize(Long.valueOf(vds_Size));
                        fileSizeText.setText(fileSize);
                    }
                    //Viewer of video
                    if (!vds_Viewer.equalsIgnoreCase("0") && !vds_Viewer.matches("0") && vds_Viewer != "0") {
                        txtVdsView.setVisibility(View.VISIBLE);
                        viewsLabel.setVisibility(View.VISIBLE);
                        viewerIcon.setVisibility(View.VISIBLE);
                        txtVdsView.setText(vds_Viewer);
                    } else {
                        txtVdsView.setVisibility(View.GONE);
                        viewsLabel.setVisibility(View.GONE);
                        viewerIcon.setVisibility(View.GONE);
                    }
                    //Length of video
                    if (!vds_Length.equalsIgnoreCase("0") && !vds_Length.matches("0") && vds_Length != "0") {
                        lengthLabel.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(vds_Length);
                    } else {
                        lengthLabel.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    }

                    // Stops and resets the player, then streams the new address; the seek target
                    // position is applied again once the player is prepared.
                    showMedia(iconKeyLink+vds_Link);
                }else{
                    AppController.showToast(mContext,getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

                // A long press behaves as a tap.
                onClick(view,position);
            }
        }));
    }

    //Download...
    private void init_download_bottomsheet() {

        // Inflated with a null parent and built once; the same dialog and text views serve every
        // download of this activity.
        View sheetView = getLayoutInflater().inflate(R.layout.vds_download, null);
        downloadSheet = new BottomSheetDialog(this,R.style.Transparent);
        downloadSheet.setContentView(sheetView);
        // Clears the window background so only the inflated layout is drawn.
        downloadSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside or pressing back hides the sheet; the download keeps running, and
        // onPostExecute dismisses the sheet again.
        downloadSheet.setCanceledOnTouchOutside(true);
        downloadSheet.setCancelable(true);

        // set text views
        downloadSizeText = (TextView) sheetView.findViewById(R.id.txtMB);
        downloadPercentText = (TextView) sheetView.findViewById(R.id.txtDwnload);

    }

    //===============Download Function===================================//
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Every download posts under this one id, so a new download replaces the previous
     * notification, and the cancel in onPostExecute on failure removes whichever is shown.
     */
    int notificationId = 1;

    /**
     * These counters are shared by all downloads and reset by each download as it starts (the
     * downloads run one after another). downloadedSize accumulates across reads and must start at 0.
     */
    public static int totalSize = 0;
    public static int downloadedSize = 0;
    public static int bufferLength = 0;
    /**
     * Notification title for the next download. assignKeyGen sets it to the video name, and each
     * download or share tap replaces it with vds_Link before starting DownloadFileFromURL.
     */
    public static String videoName;
    public static String FbType = "fbmsg";
    /**
     * Action for the next download: download, whatsappShare, InstaShare, FbShare, FbLiteShare,
     * HikeShare or AllShare. It must be set before the task is constructed, and any other value
     * makes onPostExecute only save the file.
     */
    public static String DownType;


    /**
     * Reports an event on a video and shows the counts the server returns; the calls here pass
     * type blank, view or like. The response's first main object and its first counter are read,
     * so both lists must hold at least one element. The like and view texts are then overwritten.
     */
    public static void showVdsCounter(String vds_id,String cat_id,String type){
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PopularCounter> call = apiInterface.getVideoCounter(key,auth_token,cat_id,vds_id,type);
        call.enqueue(new Callback<PopularCounter>() {
            @Override
            public void onResponse(Call<PopularCounter> call, Response<PopularCounter> response) {
                // A null body skips the update, leaving the previous counts on screen.
                if(response!=null && response.body()!=null){
                    List<PopularCounter.PopularMainJson> popular_mainjson_list = response.body().getPopularMainJsons();
                    List<PopularCounter.PopularMainJson.PopularDataCounter> counterJsons = popular_mainjson_list.get(0).getDataCounterList();
                    txtVdsLike.setText(counterJsons.get(0).getVideo_like());
                    txtVdsView.setText(counterJsons.get(0).getVideo_view());
                }
            }

            // Failures are ignored, and the texts keep their old values.
            @Override
            public void onFailure(Call<PopularCounter> call, Throwable t) {

            }
        });
    }

    /**
     * Plain default back behaviour; nothing here stops the player or a running download.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Order matters: the layout must be inflated before assignKeyGen binds views, and
     * initRecyclerViewItems uses video_list, which assignKeyGen binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        assignKeyGen();

        /*Status Bar color change*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 21 and above: a transparent status bar with the layout drawn beneath it and
            // stable insets kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.setStatusBarColor(Color.TRANSPARENT);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // API 19 and 20 can only make the status bar translucent; below 19 nothing
                // changes.
                Window w = getWindow();
                w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }


        // showAds displays the interstitial only when isLoaded is true; either way it then sends a
        // fresh load request.
        loadAds();
        showAds();

        //Recycler View
        initRecyclerViewItems();

    }

    /**
     * Reloads the token each time the activity returns to the front, so a token saved to MyPref
     * meanwhile is used by the calls that follow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.checkAllKey();
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        auth_token = pref.getString("auth_token",null);
        if(auth_token==null){
            auth_token = AppController.auth_token;
        }

    }

    /*Click Listener*/
    ImageView instagramShareButton;
    ImageView facebookShareButton;
    ImageView shareButton;
    ImageView downloadButton;

    ImageView likeAnimImage;



    /**
     * Toggles the like. Unliking only changes the icon and hides the overlay, and nothing is sent.
     * Liking sends type like through showVdsCounter, sets the liked icon and plays the zoom
     * animation on the overlay, which a delayed task hides after 1000 ms.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shown first so the animation is visible; the unlike branch hides it again at once.
            likeAnimImage.setVisibility(View.VISIBLE);
            if(liked==true){
                liked=false;
                imgLike.setImageResource(R.drawable.ic_like_disable);
                likeAnimImage.setVisibility(View.GONE);

            }else{
                liked=true;
                imgLike.setImageResource(R.drawable.ic_likes);

                // Keeps the category id of the last liked video in the static video_cat_id.
                video_cat_id = vds_CatId;
                showVdsCounter(vds_Id,video_cat_id,"like");
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                likeAnimImage.startAnimation(anim);
                // Created on the main thread, so the hide runs there too; liking again within the
                // second restarts the animation and queues another hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        likeAnimImage.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    };
    /**
     * Download only: an existing file gives a toast and uses no network; otherwise DownType
     * becomes download and the file is fetched from iconKeyLink + vds_Link.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppController.isConnectedToInternet(mContext)) {

                // The same path as checkDownloadStatus, so the existence check and the icon agree.
                File root = Environment.getExternalStorageDirectory();
                File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                File file = new File(dwnDirectory, vds_Link);
                if(file.exists()){
                    AppController.showToast(mContext,getResources().getString(R.string.video_already_dwnload));
                }else{
                    DownType="download";
                    videoName = vds_Link;

                    downloadUrl = iconKeyLink + videoName;
                    // Each tap builds a new task, which takes its action from DownType as it is
                    // constructed.
                    new DownloadFileFromURL().execute(downloadUrl);
                }

            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }

        }
    };

    ImageView whatsAppShareButton;

    /**
     * Address of the last started download, iconKeyLink + vds_Link.
     */
    String downloadUrl;

    /**
     * Shares to the app named by the whatsapp_package string. It needs a connection and the app
     * installed. If the file is already in the download folder the intent is sent at once;
     * otherwise the file is downloaded and onPostExecute sends it under DownType whatsappShare.
     */
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.isConnectedToInternet(mContext)){
                if(AppController.appInstalledOrNot(mContext,getResources().getString(R.string.whatsapp_package))){
                    // Set before the file check, so the type is ready if the download branch is
                    // taken.
                    DownType="whatsappShare";
                    videoName = vds_Link;

                    downloadUrl = iconKeyLink + videoName;
                    //===Download Directory==//
                    File root = Environment.getExternalStorageDirectory();
                    File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                    File file = new File(dwnDirectory, vds_Link);
                    if(file.exists()){
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.setPackage("com.whatsapp");
                        // From API 24 a file address may not be handed to another app, so a
                        // FileProvider content address with the authority package + .provider is
                        // used with a read grant. getUriForFile throws if no provider with that
                        // authority covers the folder.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                            whatsappIntent.setDataAndType(urinew, "");
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else{
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Share text: the sharess string, a blank line, then the store page
                        // address.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                        // If no activity in the target package accepts the intent, the
                        // not-installed toast is shown instead.
                        try {
                            mContext.startActivity(whatsappIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext,mContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    }else{
                        // DownType and downloadUrl were set above; the saved file is shared in
                        // onPostExecute.
                        new DownloadFileFromURL().execute(downloadUrl);

                    }
                }else{
                    AppController.showToast(mContext,getResources().getString(R.string.whatsapp_not_installed));
                }

            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }


        }
    };


    /**
     * Package checked before sharing and set on the intent.
     */
    public static final String instagramPackage = "com.instagram.android";

    /**
     * The same flow as the listener above for the instagramPackage app, with DownType InstaShare
     * set only in the download branch. This intent carries no share text.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.isConnectedToInternet(mContext)){
                if(AppController.appInstalledOrNot(mContext,instagramPackage)){

                    //===Download Directory==//
                    File root = Environment.getExternalStorageDirectory();
                    File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                    File file = new File(dwnDirectory, vds_Link);
                    if(file.exists()){
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent instaIntent = new Intent(android.content.Intent.ACTION_SEND);
                        instaIntent.setType("text/plain");
                        instaIntent.setType("video/*");
                        instaIntent.setPackage("com.instagram.android");
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                            instaIntent.setDataAndType(urinew, "");
                            instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else{
                            instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            mContext.startActivity(instaIntent);
                        } catch (ActivityNotFoundException ex) {
                            AppController.showToast(mContext,mContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    }else{
                        DownType="InstaShare";
                        videoName = vds_Link;

                        downloadUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(downloadUrl);

                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.instagram_not_installed));
                }


            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }


        }
    };
    public static final String FacebookPackage = "com.facebook.orca";
    /**
     * Tries the FacebookPackage app first and, when it is absent, a second package; the toast is
     * shown only when neither is installed. The chosen DownType, FbShare or FbLiteShare, tells
     * onPostExecute which package to target after a download.
     */
    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.isConnectedToInternet(mContext)){
                if(AppController.appInstalledOrNot(mContext,FacebookPackage)){

                    //===Download Directory==//
                    File root = Environment.getExternalStorageDirectory();
                    File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                    File file = new File(dwnDirectory, vds_Link);
                    if(file.exists()){
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setType("video/*");
                        sendIntent.setPackage("com.facebook.orca");
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                            sendIntent.setDataAndType(urinew, "");
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else{
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                        try {
                            mContext.startActivity(sendIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext,mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    }else{
                        DownType="FbShare";

                        videoName = vds_Link;

                        downloadUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(downloadUrl);

                    }
                }else if(AppController.appInstalledOrNot(mContext,"com.facebook.mlite")){
                    //===Download Directory==//
                    File root = Environment.getExternalStorageDirectory();
                    // The same file check and intent as above, addressed to the second package.
                    File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                    File file = new File(dwnDirectory, vds_Link);
                    if(file.exists()){
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setType("video/*");
                        sendIntent.setPackage("com.facebook.mlite");
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                            sendIntent.setDataAndType(urinew, "");
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else{
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                        try {
                            mContext.startActivity(sendIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext,mContext.getResources().getString(R.string.fbmsg_not_installed));
                        }
                    }else{
                        // Lets onPostExecute pick the second package.
                        DownType="FbLiteShare";
                        videoName = vds_Link;

                        downloadUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(downloadUrl);

                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.fbmsg_not_installed));
                }


            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }


        }
    };
    public static final String HikePackage = "com.bsb.hike";
    /**
     * The same flow for the HikePackage app, with DownType HikeShare.
     */
    View.OnClickListener hikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.isConnectedToInternet(mContext)){
                if(AppController.appInstalledOrNot(mContext,HikePackage)){

                    //===Download Directory==//
                    File root = Environment.getExternalStorageDirectory();
                    File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                    File file = new File(dwnDirectory, vds_Link);
                    if(file.exists()){
                        final Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent hikePackage = new Intent(android.content.Intent.ACTION_SEND);
                        hikePackage.setType("text/plain");
                        hikePackage.setType("video/*");
                        hikePackage.setPackage("com.bsb.hike");
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                            hikePackage.setDataAndType(urinew, "");
                            hikePackage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else{
                            hikePackage.putExtra(Intent.EXTRA_STREAM, uri);
                        }

                        hikePackage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        hikePackage.putExtra(Intent.EXTRA_STREAM, uri);

                        hikePackage.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);

                        try {
                            mContext.startActivity(hikePackage);

                        } catch (android.content.ActivityNotFoundException ex) {
                            AppController.showToast(mContext,mContext.getResources().getString(R.string.hike_not_installed));
                        }
                    }else{
                        DownType="HikeShare";
                        videoName = vds_Link;

                        downloadUrl = iconKeyLink + videoName;
                        new DownloadFileFromURL().execute(downloadUrl);

                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.hike_not_installed));
                }


            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }


        }
    };
    /**
     * General share with no package or install check. An existing file goes straight to a chooser;
     * otherwise it is downloaded with DownType AllShare and the chooser opens in onPostExecute.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppController.isConnectedToInternet(mContext)){

                //===Download Directory==//
                File root = Environment.getExternalStorageDirectory();
                File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));
                File file = new File(dwnDirectory, vds_Link);
                if(file.exists()){
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        // On API 24 and above the content address replaces the file address in the
                        // stream extra, with a read grant.
                        uri = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(file.getAbsolutePath()));
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                    // The chooser lets the user pick any app that accepts a video send.
                    mContext.startActivity(Intent.createChooser(share,"Share msg via.."));
                }else{
                    DownType="AllShare";
                    videoName = vds_Link;

                    downloadUrl = iconKeyLink + videoName;
                    new DownloadFileFromURL().execute(downloadUrl);

                }

            }else{
                AppController.showToast(mContext,getResources().getString(R.string.check_internet));
            }


        }
    };



    /**
     * Downloads one file to the download folder. execute takes the address, progress is passed as
     * a percent string, and the result is the saved file's absolute path, or null on failure.
     * onPostExecute then carries out the stored action.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        URL sourceUrl;
        /**
         * Set once the file name is known; read by onPostExecute and by the failure path that
         * deletes it.
         */
        File outputFile;
        // What to do with the file, as the tapped button set it. A later tap sets DownType for its
        // own download.
        String downType = DownType;
        /**
         * Runs on the main thread before the download. It opens the sheet and posts the
         * notification with the videoName title, the wait text and an empty bar out of 100.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            downloadSheet.show();
            build.setContentTitle(videoName)
                    .setContentText(getResources().getString(R.string.download_wait))
                    .setSmallIcon(R.drawable.icons);

            build.setProgress(100,0, false);
            mNotifyManager.notify(notificationId, build.build());

        }

        @Override
        protected String doInBackground(String... fileUrl) {
            FileOutputStream fos = null;
            InputStream stream = null;
            try {

                sourceUrl = new URL(fileUrl[0]);
                URLConnection urlConnection = sourceUrl.openConnection();
                // A failing connect is only printed; getInputStream below tries again, and an
                // exception there lands in the outer catch.
                try {
                    urlConnection.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Content length in bytes, the divisor of every percent below: with 2,000,000
                // bytes and 500,000 read, the sheet shows 500,000 * 100 / 2,000,000 = 25 %.
                totalSize = urlConnection.getContentLength();
                downloadedSize = 0;

                String path = sourceUrl.getPath();
                // Last path segment: an address whose path is /videos/clip.mp4 saves as clip.mp4.
                String filename = path.substring(path.lastIndexOf('/') + 1);

                File root = Environment.getExternalStorageDirectory();
                File dwnDirectory = new File(root.getAbsolutePath()+getResources().getString(R.string.dwnFolder));

                // Creates the folder and any missing parents; when it already exists this does
                // nothing.
                dwnDirectory.mkdirs();
                outputFile = new File(dwnDirectory, filename);
                // Opens in overwrite mode, so a file of the same name is replaced.
                fos = new FileOutputStream(outputFile);
                stream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];

                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

                // read returns -1 at the end of the stream; a positive count is written and added
                // to downloadedSize.
                while ((bufferLength = stream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    // Posted to the main thread for each chunk. It reads the static counters when
                    // it runs, so a late runnable shows the newest totals rather than those of its
                    // own chunk. publishProgress queues onProgressUpdate with the integer percent
                    // as text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            publishProgress((downloadedSize * 100 / totalSize) + "");
                            float progress = downloadedSize * 100 / (1024*1024);

                            String progress2 = AppController.getFileSize(downloadedSize);
                            String fileSize = AppController.getFileSize(totalSize);
                            // The sheet shows the formatted total size and the integer percent.
                            downloadSizeText.setText(fileSize);
                            downloadPercentText.setText(downloadedSize * 100 /totalSize + " %");
                        }
                    });
                }
                // Closed before the media scan, so the scanner sees the complete file.
                fos.close();

                // Adds the file to the media store so galleries list it.
                MediaScannerConnection.scanFile(mContext,new String[] {outputFile.getAbsolutePath() },new String[]{"video/*"},null);
                return outputFile.getAbsolutePath();
            } catch (Exception e) {
                // A failed download keeps no partial file, so it is neither shared nor counted as
                // downloaded.
                if(outputFile!=null){
                    outputFile.delete();
                }
            } finally {
                // Closes both streams on every path. Closing fos a second time after success does
                // nothing for a FileOutputStream, and close errors are ignored.
                try {
                    if(fos!=null){
                        fos.close();
                    }
                    if(stream!=null){
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
            // Reached only after the catch, telling onPostExecute the download failed.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Main thread: the percent text is parsed and set on the notification bar out of 100,
            // so 25 fills a quarter of it.
            build.setProgress(100,Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(notificationId, build.build());
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the main thread after the download. url is the saved file's path, or null when the
         * download failed, which only closes the sheet and says so. A 0,0 progress removes the bar
         * from the notification. The sheet is closed, and the icon is refreshed to "done". Then the
         * matching share is sent, with the same FileProvider handling as the click listeners.
         */
        @Override
        protected void onPostExecute(String url) {
            if(url==null){
                mNotifyManager.cancel(notificationId);
                downloadSheet.dismiss();
                AppController.showToast(mContext,getResources().getString(R.string.server_side_problem));
                return;
            }
            // Success: the same notification switches to the complete text.
            build.setContentText(getResources().getString(R.string.download_cmplete));
            // Remove the progress bar
            build.setProgress(0,0, false);
            mNotifyManager.notify(notificationId, build.build());

            MediaScannerConnection.scanFile(mContext,new String[] {outputFile.getAbsolutePath() },new String[]{"video/*"},null);

            downloadSheet.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Only the branch matching this task's action runs. Each branch first refreshes the
            // download icon, which reads the vds_Link of the video on screen now, so the icon
            // follows the current video if the user moved on during the download.
            if(downType.equalsIgnoreCase("download")){
                AppController.showToast(mContext,getResources().getString(R.string.video_download));
                checkDownloadStatus();
            }else if(downType.equalsIgnoreCase("whatsappShare")){
                checkDownloadStatus();
                // Installation is checked again, since the app may have been removed during the
                // download; the intent is then built as in whatsAppClickListener.
                if(AppController.appInstalledOrNot(mContext,"com.whatsapp")){
                    Uri uri = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(outputFile.getAbsolutePath()));
                        whatsappIntent.setDataAndType(urinew, "");
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else{
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                    try {
                        mContext.startActivity(whatsappIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext,mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.whatsapp_not_installed));
                }
            }else if(downType.equalsIgnoreCase("InstaShare")){
                checkDownloadStatus();
                if(AppController.appInstalledOrNot(mContext,"com.instagram.android")){
                    Uri uri = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent instaIntent = new Intent(android.content.Intent.ACTION_SEND);
                    instaIntent.setType("text/plain");
                    instaIntent.setType("video/*");
                    instaIntent.setPackage("com.instagram.android");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(outputFile.getAbsolutePath()));
                        instaIntent.setDataAndType(urinew, "");
                        instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else{
                        instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }

                    instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    instaIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        mContext.startActivity(instaIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext,mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.instagram_not_installed));
                }
            }else if(downType.equalsIgnoreCase("FbShare") || downType.equalsIgnoreCase("FbLiteShare")){
                checkDownloadStatus();
                // FbShare targets the first package and FbLiteShare the second, matching the
                // branch the tap took.
                String fbPackage = downType.equalsIgnoreCase("FbShare") ? "com.facebook.orca" : "com.facebook.mlite";
                if(AppController.appInstalledOrNot(mContext,fbPackage)){
                    Uri uri = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setType("video/*");
                    sendIntent.setPackage(fbPackage);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(outputFile.getAbsolutePath()));
                        sendIntent.setDataAndType(urinew, "");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else{
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                    try {
                        mContext.startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext,mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.fbmsg_not_installed));
                }
            }else if(downType.equalsIgnoreCase("HikeShare")){
                checkDownloadStatus();
                // The same install check and intent as in hikeClickListener.
                if(AppController.appInstalledOrNot(mContext,"com.bsb.hike")){
                    Uri uri = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                    Intent hikeIntent = new Intent(android.content.Intent.ACTION_SEND);
                    hikeIntent.setType("text/plain");
                    hikeIntent.setType("video/*");
                    hikeIntent.setPackage("com.bsb.hike");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        Uri urinew = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(outputFile.getAbsolutePath()));
                        hikeIntent.setDataAndType(urinew, "");
                        hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else{
                        hikeIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    hikeIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    hikeIntent.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                    try {
                        mContext.startActivity(hikeIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppController.showToast(mContext,mContext.getResources().getString(R.string.hike_not_installed));
                    }
                }else{
                    AppController.showToast(mContext,mContext.getResources().getString(R.string.hike_not_installed));
                }
            }else if(downType.equalsIgnoreCase("AllShare")){
                // The same chooser as shareClickListener, built for the saved file.
                checkDownloadStatus();
                Uri uri = Uri.fromFile(new File(outputFile.getAbsolutePath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+".provider",new File(outputFile.getAbsolutePath()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT,mContext.getResources().getString(R.string.sharess)+"\n\n"+playStoreLink);
                mContext.startActivity(Intent.createChooser(share,"Share msg via.."));
            }

        }

    }
    //=====================================================================//



    private InterstitialAd interstitialAd;

    /**
     * Creates the interstitial with the unit id from the admob_interstitial string and starts
     * loading it; the request lists two test device ids.
     */
    private void loadAds(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Displays the ad only if isLoaded is true at this moment, then sends a new load request
     * either way.
     */
    private void showAds(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Stops and resets the player before giving it the new address, so the previous stream ends
     * before the next is set. A bad address is swallowed by the empty catch. Once prepared, the
     * player seeks to position and starts.
     */
    private static void showMedia(String url) {
        videoView1.stop();
        videoView1.reset();
        try {
            videoView1.setVideoURI(Uri.parse(url));
        } catch (Exception e) {
        }
        videoView1.requestFocus();
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With position 0 the video plays from the start.
                videoView1.seekTo(position);
                if (position == 0) {
                    videoView1.start();
                }
                videoView1.start();

                // When video Screen change size.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                    }
                });
            }
        });
    }


    /**
     * Category id of the last liked video, written by likeClickListener.
     */
    public static String video_cat_id = "";
}
