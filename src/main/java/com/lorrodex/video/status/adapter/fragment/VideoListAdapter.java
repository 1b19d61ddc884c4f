/*
 * Shows a scrolling list of videos from one category, with a second row type for a loading
 * placeholder, and handles bookmarks, the language filter, opening the full view and a report
 * dialog that posts to a server. The constructor puts the context, list, API key and token in
 * static fields, which the holders, the dialog and the report call all read. onCreateViewHolder
 * picks a layout from each item's type string, and onBindViewHolder asks for more data when the
 * last row is bound and fills video rows through MovieHolder.bind. The loading flag is set when a
 * load is requested and cleared only by notifyDataChanged, and setMoreDataAvailable(false) stops
 * further requests.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.fragment.VideoLanActivity;
import com.lorrodex.video.status.activities.fragment.VideoListActivity;
import com.lorrodex.video.status.activities.main.fullview.VideoFullActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.ImageReport;
import com.lorrodex.video.status.model.vds_list.VideoStatusList_Data;
import com.lorrodex.video.status.utils.AppController;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all instances and the static dialog and report methods share it, and each new
     * adapter replaces the value the older ones use.
     */
    static Context appContext;
    public static ApiInterface apiInterface;
    /**
     * View type codes: 0 for rows whose type is "vdscateList", 1 for every other row, which gets
     * the loading layout.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * The same list object the caller passed in, so items the caller adds appear once it calls
     * notifyDataChanged.
     */
    public static List<VideoStatusList_Data> videos;
    public static DataBaseHandler handler;
    /**
     * key and auth_token go with each report request, and radioText holds the label of the reason
     * picked in the report dialog.
     */
    public static String key, auth_token, iconCatKeyLink,radioText;
    /**
     * Dialog widgets kept in static fields so the static listeners can read them after
     * showFlagDialog returns.
     */
    public static EditText edtReportText, edtEmail;
    public static RadioGroup radioGroup;
    public static Dialog flagDialog;
    public static boolean checkInternet;
    OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment onLoadMore is called until notifyDataChanged runs, so binding the last
     * row again cannot ask twice.
     */
    boolean loading = false;

    /**
     * Once set to false, reaching the end of the list requests nothing more.
     */
    boolean moreDataAvailable = true;


    public VideoListAdapter(Context context, List<VideoStatusList_Data> videoList, String sent_key, String sent_auth_token) {
        appContext = context;
        videos = videoList;
        key = sent_key;
        auth_token = sent_auth_token;
        // Bookmark database opened with this adapter's context and shared through the static
        // field.
        handler = new DataBaseHandler(appContext);
    }

    static class MovieHolder extends RecyclerView.ViewHolder {

        ImageView catImage, reportButton, bookmarkIcon,categoryImage;
        TextView catItem;
        TextView catName;
        TextView viewsText, viewsLabel, lengthLabel, lengthText, sizeText;
        TextView catLanguage;
        ImageView viewerIcon;
        RelativeLayout videoLayout;

        /**
         * Looks each view up once so bind can reuse the references every time the holder is
         * recycled.
         */
        public MovieHolder(View itemView) {
            super(itemView);

            catImage = (ImageView) itemView.findViewById(R.id.catImage);
            catItem = (TextView) itemView.findViewById(R.id.catItem);
            catName = (TextView) itemView.findViewById(R.id.catName);
            catLanguage = (TextView) itemView.findViewById(R.id.catLan);
            categoryImage = (ImageView) itemView.findViewById(R.id.imgCategories);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.lyVds);

            sizeText = (TextView) itemView.findViewById(R.id.txtVdsSize);

            viewsText = (TextView) itemView.findViewById(R.id.txtVdsView);
            lengthText = (TextView) itemView.findViewById(R.id.txtVdsLength);
            reportButton = (ImageView) itemView.findViewById(R.id.imgReport);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.imgBookmark);
            viewsLabel = (TextView) itemView.findViewById(R.id.dim1);
            lengthLabel = (TextView) itemView.findViewById(R.id.dim2);
            viewerIcon = (ImageView) itemView.findViewById(R.id.imgViewer);
        }

        /**
         * The category name, image and id come from VideoListActivity's static fields, not from
         * the video, so every row shows the same category.
         */
        void bind(final VideoStatusList_Data video) {
            catItem.setText(video.getVideo_name());

            // The same static field holds two different URL prefixes in turn, so each Glide load
            // must use the value set just before it.
            iconCatKeyLink = AppController.ApiCateImageFolderMoreKey();

            Glide.with(appContext).load(iconCatKeyLink + VideoListActivity.video_cat_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(categoryImage);

            // The value "false" means no size, so the text is hidden. Any other value must be a
            // decimal number, because Long.valueOf throws NumberFormatException on anything else.
            if(video.getImage_size().equalsIgnoreCase("false")){
                sizeText.setVisibility(View.GONE);
            }else {
                sizeText.setVisibility(View.VISIBLE);
                String size = AppController.getFileSize(Long.valueOf(video.getImage_size()));
                sizeText.setText(size);
            }
            catName.setText(VideoListActivity.video_cat_name);
            // A view count of exactly "0" hides the count, its label and the icon together. Any
            // other value is shown as it is.
            if(video.getVideo_view().equalsIgnoreCase("0")||video.getVideo_view().matches("0")||video.getVideo_view()==String.valueOf("0")){
                viewsText.setVisibility(View.GONE);
                viewsLabel.setVisibility(View.GONE);
                viewerIcon.setVisibility(View.GONE);
            }else {
                viewsText.setVisibility(View.VISIBLE);
                viewsLabel.setVisibility(View.VISIBLE);
                viewerIcon.setVisibility(View.VISIBLE);
                viewsText.setText(video.getVideo_view());
            }

            catLanguage.setText(video.getVideo_language());

            // A length of "0" hides both the label and the text, the same way as the view count.
            if(video.getImage_time_length().equalsIgnoreCase("0")|| video.getImage_time_length().matches("0")|| video.getImage_time_length()==String.valueOf("0")){
                lengthLabel.setVisibility(View.GONE);
                lengthText.setVisibility(View.GONE);
            }else {
                lengthLabel.setVisibility(View.VISIBLE);
                lengthText.setVisibility(View.VISIBLE);
                lengthText.setText(video.getImage_time_length());
            }

            // A count of 0 means no bookmark is stored for this pair of video id and category id.
            if(handler.getCheckBookMarks(video.getVideo_id(), VideoListActivity.video_cat_id)==0){
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark_disable);
            }else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark_enable);
            }

            // Reads the holder's position when tapped, so the dialog opens for the item shown now,
            // not the one captured at bind time.
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // No position while an update is pending: the tap does nothing.
                    if (pos != RecyclerView.NO_POSITION)
                        showFlagDialog(pos);
                }
            });

            iconCatKeyLink = AppController.ApiCatImageKey();
            Glide.with(appContext).load(iconCatKeyLink + video.getVideo_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(catImage);

            // Opens the language screen and passes the video's language as "lan_name".
            catLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, VideoLanActivity.class);
                    intent.putExtra("lan_name", video.getVideo_language());
                    appContext.startActivity(intent);
                }
            });

            // Checks the database again on each tap instead of trusting the icon, so the insert or
            // delete always matches what is stored, and then updates the icon and shows a toast.
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler.getCheckBookMarks(video.getVideo_id(), VideoListActivity.video_cat_id) == 0) {
                        handler.InsertBookMarks(video.getVideo_id(), VideoListActivity.video_cat_id,
                                video.getVideo_name(), video.getVideo_image(), video.getVideo_link(),video.getVideo_language());
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_enable);
                        AppController.showToast(appContext, appContext.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        handler.deleteRecordFromBookMarks(video.getVideo_id(), VideoListActivity.video_cat_id);
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_disable);
                        AppController.showToast(appContext, appContext.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

            // Acts only when online. It records a view through showVdsCounter, then passes the
            // whole list and the position so the full view can page through it. The cast means the
            // runtime list type must be Serializable, or it throws ClassCastException.
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInternet = AppController.isConnectedToInternet(appContext);
                    if (checkInternet){
                        String videoId = videos.get(getAdapterPosition()).getVideo_id();
                        VideoListActivity.showVdsCounter(videoId);
                        Intent intent = new Intent(appContext, VideoFullActivity.class);
                        intent.putExtra("video_cat_id", VideoListActivity.video_cat_id);
                        intent.putExtra("video_cat_name", VideoListActivity.video_cat_name);
                        intent.putExtra("position", getAdapterPosition());
                        intent.putExtra("videoList", (Serializable) videos);
                        appContext.startActivity(intent);
                    } else{
                        AppController.showToast(appContext,appContext.getResources().getString(R.string.check_internet));
                    }
                }
            });

        }
    }

    /**
     * Holder for the loading row; onBindViewHolder binds nothing to it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Builds a new dialog each time and replaces the static widget fields. The position is
     * captured here and used again at submit time to read the video's id and name.
     */
    public static void showFlagDialog(final int position) {

        flagDialog = new Dialog(appContext, R.style.Transparent);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();

        TextView txtImageName = (TextView) flagDialog.findViewById(R.id.imgId);
        TextView txtCancel = (TextView) flagDialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = (TextView) flagDialog.findViewById(R.id.txtReportItem);
        edtReportText = (EditText) flagDialog.findViewById(R.id.edtReportText);
        edtEmail = (EditText) flagDialog.findViewById(R.id.edtEmail);
        radioGroup = (RadioGroup) flagDialog.findViewById(R.id.radioGroup);
        // Starts with no reason picked, so submitting is refused until the user picks one.
        radioGroup.clearCheck();

        txtImageName.setText("Video Name : " + videos.get(position).getVideo_name());

        // Keeps radioText in step with the checked button and sets it to "" when the check is
        // cleared.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (checkedRadioButton != null && checkedId > -1) {
                    radioText = checkedRadioButton.getText().toString();
                } else {
                    radioText = "";
                }
            }
        });

        // Checks in this order: a reason is picked, email and message are both non-empty, the
        // email is valid, the device is online. Each failure shows a toast and leaves the dialog
        // open. matches("") is true only for an empty string.
        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    AppController.showToast(appContext, appContext.getResources().getString(R.string.all_field_mendetary));
                } else if (edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {
                    AppController.showToast(appContext, appContext.getResources().getString(R.string.all_field_mendetary));
                } else if (AppController.isEmailValid(edtEmail.getText().toString())) {
                    if (AppController.isConnectedToInternet(appContext)) {
                        sendImageReport(videos.get(position).getVideo_id(), videos.get(position).getVideo_name(), edtEmail.getText().toString(), radioText, edtReportText.getText().toString());
                    } else {
                        AppController.showToast(appContext, appContext.getResources().getString(R.string.check_internet));
                    }
                } else {
                    AppController.showToast(appContext, appContext.getResources().getString(R.string.email_not_valid));
                }
            }
        });

        // Closes the dialog without sending; the static fields keep their last values.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagDialog.dismiss();
            }
        });
    }

    /**
     * Makes a new service from ApiClient on each call and sends the request asynchronously with
     * the shared key and token, so the method returns before any answer.
     */
    static void sendImageReport(String vds_id, String vds_name, String email_id, String radioText, String report_msg) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ImageReport> call = apiInterface.getImageReport(key, auth_token, vds_id, vds_name, email_id, radioText, report_msg);
        call.enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {
                // A non-empty answer list counts as handled: the first entry's error_msg is shown
                // as the message, whatever it says.
                if (response != null && response.body() != null && !response.body().getReportDataList().isEmpty()) {
                    ImageReport.ImageReport_Data imageReport_data = response.body().getReportDataList().get(0);
                    String msg = imageReport_data.getError_msg();
                    AppController.showToast(appContext, msg);
                    // The dialog closes only after an answer arrives. On failure, an error status
                    // or an empty answer the server problem is told and the dialog stays open.
                    flagDialog.dismiss();
                } else {
                    AppController.showToast(appContext, appContext.getResources().getString(R.string.server_side_problem));
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {
                AppController.showToast(appContext, appContext.getResources().getString(R.string.server_side_problem));
            }
        });
    }

    /**
     * The count includes any loading row stored in the list, so a loading row sits at the last
     * position.
     */
    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = videos.get(position).type;
         if (type.equals("vdscateList")) {
            return TYPE_FUNNY;
        }else {
            return TYPE_LOAD;
        }
    }

    /**
     * Callers must use this rather than notifyDataSetChanged after adding data, because it is the
     * only place loading is set back to false.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position
    ) {
        // With 20 items, binding position 19 (19 >= 19) while more data is available and no load
        // is running sets loading and calls onLoadMore once. Later binds wait until
        // notifyDataChanged clears the flag.
        if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        // Only video rows get data; the loading row stays as inflated.
        if (getItemViewType(position) == TYPE_FUNNY) {
            ((VideoListAdapter.MovieHolder) holder).bind(videos.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the static context rather than the parent's, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(this.appContext);
        return viewType == TYPE_FUNNY
                ? new VideoListAdapter.MovieHolder(inflater.inflate(R.layout.activity_video_list_item, parent, false))
                : new VideoListAdapter.LoadHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Without a listener the end of the list triggers nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The caller sets this to false when the server has no more pages.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

}
