/*
 * Feeds a paged list of latest videos to a RecyclerView, choosing between a video row and a
 * loading row from each item's type string. Binding the last row asks the load-more listener for
 * another page once, until notifyDataChanged clears the loading flag, and
 * setMoreDataAvailable(false) stops further requests. Each video row shows size, views, length,
 * language and category, and its taps open language, category or full-view screens, toggle a
 * bookmark in the local database, or open a report dialog that posts to the server. Most state,
 * including the activity, list, keys, handler and dialog widgets, is static, so the latest
 * constructed adapter sets it for every instance and for the static dialog and report methods.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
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
import com.lorrodex.video.status.activities.main.fullview.LatestFullActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.databases.DataBaseHandler;
import com.lorrodex.video.status.fragment.LatestFragment;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.ImageReport;
import com.lorrodex.video.status.model.latest.Latest_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static so the static MovieHolder and the static dialog methods can reach it; each
     * constructor overwrites it.
     */
    static Activity activity;
    public static String TAG = LatestAdapter.class.getSimpleName();
    /**
     * Shared list: view types, binding, reports and the full-view launch all index into it by
     * position, and it is passed whole to the full view.
     */
    public static List<Latest_dataJson> videos;
    /**
     * key and auth_token go with every report request; iconCatKeyLink is set again before each of
     * its two uses in bind, since the two images use different prefixes.
     */
    public static String key, auth_token, iconCatKeyLink;
    public static DataBaseHandler handler;
    static public TextView catName;
    /**
     * Text of the last checked reason button, written by the dialog's listener and set empty when
     * the check is cleared.
     */
    static public String radioText;

    static public EditText edtEmail, edtReportText;

    static public ApiInterface apiInterface;
    public static Dialog flagDialog;
    static public RadioGroup radioGroup;

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * True from a load-more request until notifyDataChanged, so rebinding the last row does not
     * request the same page twice.
     */
    boolean loading = false;
    /**
     * Set false by the caller when no further pages exist, which stops load-more requests.
     */
    boolean moreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;

    /**
     * The fields are static, so assigning through this sets the values shared by all instances.
     */
    public LatestAdapter(Activity activity, List<Latest_dataJson> movies, String key, String auth_token) {
        this.activity = activity;
        this.videos = movies;
        this.key = key;
        this.auth_token = auth_token;
        handler = new DataBaseHandler(this.activity);
    }

    @Override
    public int getItemViewType(int position) {
        // type must not be null, since equals is called on it; any string other than "funny" or
        // "load" is treated as a video row.
        if (videos.get(position).type.equals("funny"))
            return TYPE_FUNNY;
        else if (videos.get(position).type.equals("load"))
            return TYPE_LOAD;

        return TYPE_FUNNY;
    }

    /**
     * Being static, the holder reaches only the adapter's static fields, which is why list,
     * activity and handler are static.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        ImageView catImage, imgBookmark, imgReport, imgCategories, imgViewer;

        TextView catItem, txtVdsSize, txtVdsView, txtVdsLength, catLan, dim1, dim2;
        RelativeLayout lyVds, lyCatMain, lyCatHeader;

        public MovieHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.catImage);
            catItem = itemView.findViewById(R.id.catItem);
            txtVdsSize = itemView.findViewById(R.id.txtVdsSize);
            txtVdsView = itemView.findViewById(R.id.txtVdsView);
            txtVdsLength = itemView.findViewById(R.id.txtVdsLength);
            dim1 = itemView.findViewById(R.id.dim1);
            dim2 = itemView.findViewById(R.id.dim2);
            catLan = itemView.findViewById(R.id.catLan);
            imgReport = itemView.findViewById(R.id.imgReport);
            imgBookmark = itemView.findViewById(R.id.imgBookmark);
            imgViewer = itemView.findViewById(R.id.imgViewer);
            imgCategories = itemView.findViewById(R.id.imgCategories);
            catName = itemView.findViewById(R.id.catName);
            lyCatMain = itemView.findViewById(R.id.lyCatMain);
            lyCatHeader = itemView.findViewById(R.id.lyCatHeader);
            lyVds = itemView.findViewById(R.id.lyVds);
        }


        /**
         * Runs on every bind, so each listener set here replaces the one left by the row's
         * previous item.
         */
        void bind(final Latest_dataJson item) {
            catItem.setText(item.getVideo_name());

            //Setup Items
            if (item.getImage_size().equalsIgnoreCase("false")) {
                // The string "false" hides the size; any other value is parsed as a long and
                // formatted by AppController.getFileSize.
                txtVdsSize.setVisibility(View.GONE);
            } else {
                txtVdsSize.setVisibility(View.VISIBLE);
                // Long.valueOf throws NumberFormatException for any non-numeric string other than
                // "false".
                String size = AppController.getFileSize(Long.valueOf(item.getImage_size()));
                txtVdsSize.setText(size);
            }

            // the static catName may belong to another row, so look up this row's view
            ((TextView) itemView.findViewById(R.id.catName)).setText(videos.get(getAdapterPosition()).getVideo_cat_name());

            iconCatKeyLink = AppController.ApiCateImageFolderMoreKey();
            Glide.with(activity)
                    .load(iconCatKeyLink + item.getVideo_cat_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgCategories);

            // A view count of "0" hides the count, its divider and its icon; any other string is
            // shown as given, and both branches reset visibility for recycled rows.
            if (item.getVideo_view().equalsIgnoreCase("0") || item.getVideo_view().matches("0") || item.getVideo_view() == "0") {
                txtVdsView.setVisibility(View.GONE);
                dim1.setVisibility(View.GONE);
                imgViewer.setVisibility(View.GONE);
            } else {
                txtVdsView.setVisibility(View.VISIBLE);
                dim1.setVisibility(View.VISIBLE);
                imgViewer.setVisibility(View.VISIBLE);
                txtVdsView.setText(item.getVideo_view());
            }

            catLan.setText(item.getVideo_language());

            // A length of "0" hides the length and its divider, otherwise the text is shown
            // unchanged.
            if (item.getImage_time_length().equalsIgnoreCase("0") || item.getImage_time_length().matches("0") || item.getImage_time_length() == "0") {
                dim2.setVisibility(View.GONE);
                txtVdsLength.setVisibility(View.GONE);
            } else {
                dim2.setVisibility(View.VISIBLE);
                txtVdsLength.setVisibility(View.VISIBLE);
                txtVdsLength.setText(item.getImage_time_length());
            }

            iconCatKeyLink = AppController.ApiCatImageKey();
            Glide.with(activity)
                    .load(iconCatKeyLink + item.getVideo_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(catImage);


            // Bookmark state is read from the database on every bind, so a recycled row shows the
            // current item's state.
            if (handler.getCheckBookMarks(item.getVideo_id(), item.getVideo_cat_id()) == 0) {
                imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
            } else {
                imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
            }


            imgReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current position, not the one it was bound at; while an
                    // update is pending there is none, and the tap does nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        showFlagDialog(getAdapterPosition());
                }
            });


            catLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The language row tap opens the language list filtered by this item's
                    // language.
                    Intent intent = new Intent(activity, VideoLanActivity.class);
                    intent.putExtra("lan_name", item.getVideo_language());
                    activity.startActivity(intent);
                }
            });

            lyCatHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category header passes id, name and image name so the list screen can
                    // show its own header.
                    Intent intent = new Intent(activity, VideoListActivity.class);
                    intent.putExtra("video_cat_id", item.getVideo_cat_id());
                    intent.putExtra("video_cat_name", item.getVideo_cat_name());
                    intent.putExtra("video_cat_img", item.getVideo_cat_image());
                    activity.startActivity(intent);
                }
            });


            lyVds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view counter is reported before launching; the cast needs the list to be
                    // Serializable, as ArrayList is, or it throws ClassCastException.
                    LatestFragment.showVdsCounter(videos.get(getAdapterPosition()).getVideo_cat_id(), videos.get(getAdapterPosition()).getVideo_id());
                    Intent intent = new Intent(activity, LatestFullActivity.class);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("videoList", (Serializable) videos);
                    activity.startActivity(intent);
                }
            });


            imgBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again at tap time, so the toggle follows the stored state rather than
                    // the icon set at bind.
                    if (handler.getCheckBookMarks(item.getVideo_id(), item.getVideo_cat_id()) == 0) {
                        handler.InsertBookMarks(item.getVideo_id(), item.getVideo_cat_id(), item.getVideo_name(), item.getVideo_image(), item.getVideo_link(), item.getVideo_language());
                        imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
                        AppController.showToast(activity, activity.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        handler.deleteRecordFromBookMarks(item.getVideo_id(), item.getVideo_cat_id());
                        imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                        AppController.showToast(activity, activity.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Loading rows are entries in the list too, so they count toward the total.
        return videos.size();
    }

    /**
     * Carries no views to fill; onBindViewHolder binds nothing for it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The listener is called from onBindViewHolder when the last row is bound.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after appending a page: the refresh runs first, then loading is cleared so reaching the
     * new last row can request again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With 20 items, binding position 19 requests more when more data exists, no load is
        // pending and a listener is set; loading then blocks repeats until notifyDataChanged.
        if (position >= getItemCount() - 1 && moreDataAvailable && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }

        // Only video rows are bound; loading rows need no data.
        switch (getItemViewType(position)) {
            case TYPE_FUNNY:
                ((MovieHolder) holder).bind(videos.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_FUNNY or TYPE_LOAD, so each row gets either the video
        // layout or the loading layout.
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_FUNNY:
                View v1 = inflater.inflate(R.layout.fragment_latest_item, parent, false);
                viewHolder = new MovieHolder(v1);
                break;

            case TYPE_LOAD:
                View v2 = inflater.inflate(R.layout.re_load_data, parent, false);
                viewHolder = new LoadHolder(v2);
                break;

            default:
                View vm = inflater.inflate(R.layout.re_load_data, parent, false);
                viewHolder = new LoadHolder(vm);
                break;
        }

        return viewHolder;
    }


    /**
     * Opens the path, takes the frame nearest 1 microsecond in, and returns it, or null if none
     * can be decoded; any exception is logged and rethrown as a Throwable carrying its message,
     * and the retriever is released in both outcomes.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and later the header-map overload is used, here with an empty map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable(
                    "Exception in retriveVideoFrameFromVideo(String videoPath)"
                            + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }


    /**
     * Builds a new dialog on each call and points the static widget fields at its views, so the
     * submit handler and reportImage read this dialog; mPos selects the item whose name and id are
     * reported.
     */
    public static void showFlagDialog(final int mPos) {
        flagDialog = new Dialog(activity, R.style.Transparent);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();

        TextView video_name, flag_close, textReport;


        video_name = flagDialog.findViewById(R.id.imgId);
        flag_close = flagDialog.findViewById(R.id.txtCancel);
        textReport = flagDialog.findViewById(R.id.txtReportItem);
        edtReportText = flagDialog.findViewById(R.id.edtReportText);
        edtEmail = flagDialog.findViewById(R.id.edtEmail);
        radioGroup = flagDialog.findViewById(R.id.radioGroup);
        // Every call builds a new dialog, so no reason starts checked.
        radioGroup.clearCheck();


        video_name.setText("Video Name : " + videos.get(mPos).getVideo_name());


        // radioText may still hold a previous dialog's reason, but submit requires a checked
        // button, and checking one rewrites radioText first.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = group.findViewById(checkedId);

                // checkedId is -1 when the group is cleared, which empties the reason.
                if (null != radioButton && checkedId > -1) {
                    radioText = radioButton.getText().toString();
                } else {
                    radioText = "";
                }

            }
        });



        textReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check that a reason is selected
                if (radioGroup.getCheckedRadioButtonId() == -1)
                {
                    AppController.showToast(activity, activity.getResources().getString(R.string.all_field_mendetary));
                } else if (edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {
                    // matches("") is true only for an empty string, so a field holding just spaces
                    // passes this check.
                    AppController.showToast(activity, activity.getResources().getString(R.string.all_field_mendetary));
                } else {
                    //check if email is valid.. empty fields already checked
                    if (AppController.isEmailValid(edtEmail.getText().toString())) {
                        // Connectivity is checked at submit time; when offline the dialog stays
                        // open with its input.
                        boolean connection = AppController.isConnectedToInternet(activity);
                        if (connection)
                        {
                            // The dialog stays open while the request runs; reportImage closes it
                            // on a usable response.
                            reportImage(videos.get(mPos).getVideo_id(), videos.get(mPos).getVideo_name(), edtEmail.getText().toString(), radioText, edtReportText.getText().toString());
                        } else {
                            AppController.showToast(activity, activity.getResources().getString(R.string.check_internet));
                        }

                    } else {
                        AppController.showToast(activity, activity.getResources().getString(R.string.email_not_valid));
                    }
                }

            }
        });


        flag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; a report already sent keeps running and its callback
                // still dismisses it later.
                flagDialog.dismiss();

            }
        });

    }

    /**
     * Builds a service from ApiClient on each call and sends the report asynchronously with the
     * static key and token; Retrofit on Android delivers the callbacks on the main thread, so they
     * can show toasts and dismiss the dialog.
     */
    static void reportImage(String image_id, String name, String email, String report_title, String report_message) {

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ImageReport> callback = apiInterface.getImageReport(key, auth_token, image_id, name, email, report_title, report_message);
        callback.enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {

                if (response != null && response.body() != null && !response.body().getReportDataList().isEmpty()) {
                    // The first entry's error_msg is shown whatever the outcome, then the dialog
                    // is closed.
                    String message = response.body().getReportDataList().get(0).getError_msg();
                    AppController.showToast(activity, message);
                    flagDialog.dismiss();
                } else {
                    // An error status (no body) or an empty list is told as a failure; the form stays.
                    AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {
                // Network or parsing failures keep the dialog open, so the user can try again.
                AppController.showToast(activity, activity.getResources().getString(R.string.server_side_problem));
            }
        });
    }
}
