/*
 * Shows a paged list of language-filtered video entries in a RecyclerView and lets the user report
 * any of them. Entries whose type is "vdscateList" are drawn as video cards by MovieHolder, and
 * any other type gets an empty loading row. Binding the last row asks the OnLoadMoreListener for
 * more data. The list, context, API key, auth token and the current report dialog are static, so
 * they are shared by the holders, showFlagDialog and reportVideo. Each report flows from the
 * card's report icon to showFlagDialog, which checks the form and then calls reportVideo; its
 * callback closes the dialog.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.app.Activity;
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
import com.lorrodex.video.status.activities.main.fullview.LanguageFullActivity;
import com.lorrodex.video.status.apiclient.ApiClient;
import com.lorrodex.video.status.apiclient.ApiInterface;
import com.lorrodex.video.status.interfaces.OnLoadMoreListener;
import com.lorrodex.video.status.model.ImageReport;
import com.lorrodex.video.status.model.language.Lan_dataJson;
import com.lorrodex.video.status.utils.AppController;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each constructor call replaces the static list, context and credentials, so every holder and
 * static method uses the values of the adapter built most recently.
 */
public class VideoLanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a video card; TYPE_LOAD is the view type for every other entry.
     */
    public final int TYPE_FUNNY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Set true when a load-more request is fired and cleared by notifyDataChanged, so the request
     * is not repeated for each bind while a page is loading.
     */
    boolean loading = false;
    OnLoadMoreListener loadMoreListener;
    /**
     * Once set false through setMoreDataAvailable, binding the last row no longer asks the
     * listener for more.
     */
    boolean moreDataAvailable = true;
    public static List<Lan_dataJson> videos;
    public static ApiInterface apiInterface;
    public static String key;
    public static String auth_token;
    /**
     * Holds the category icon base URL, then the video image base URL, within each bindVideo call,
     * so after a bind it holds the last one set.
     */
    public static String iconCatKeyLink;
    /**
     * Holds the dialog opened most recently; reportVideo's callback dismisses whatever it holds
     * when the answer arrives.
     */
    public static Dialog flagDialog;
    static Context context;
    public static RadioGroup radioGroup;
    public static EditText edtReportText, edtEmail;
    /**
     * Text of the checked reason button, written by the radio listener in showFlagDialog and sent
     * as the report type.
     */
    public static String radioText;


    public VideoLanAdapter(Context context, List<Lan_dataJson> videos, String key, String auth_token) {
        this.context = context;
        this.videos = videos;
        this.key = key;
        this.auth_token = auth_token;
    }


    @Override
    public int getItemCount() {

        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with type "vdscateList" gives 0 (card), and any other string, for example a
        // loader entry, gives 1.
        if(videos.get(position).type.equals("vdscateList")){
            return TYPE_FUNNY;
        }
        return TYPE_LOAD;
    }

    /**
     * Call this after appending a page, so the list redraws and the next bind of the last row can
     * request another page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With 10 entries, binding position 9 fires onLoadMore once; later binds are skipped until
        // notifyDataChanged resets loading.
        if(position >= getItemCount()-1 && moreDataAvailable && !loading && loadMoreListener != null){
            loading = true;
            loadMoreListener.onLoadMore();
        }
        int type = getItemViewType(position);
        // Loading rows have no data to bind.
        if(type == TYPE_FUNNY) {
            ((MovieHolder)holder).bindVideo(videos.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_FUNNY) {
            viewHolder = new MovieHolder(inflater.inflate(R.layout.fragment_latest_item,parent,false));


            return viewHolder;
        }

        viewHolder = new LoadHolder(inflater.inflate(R.layout.re_load_data,parent,false));
        return viewHolder;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Plain holder for the loading row; it carries no views or data.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    static class MovieHolder extends RecyclerView.ViewHolder{

        ImageView imgReport,catImage,imgCategories,imgViewer;
        RelativeLayout lyCatHeader,lyVds;
        TextView catItem,txtCatLan,txtVdsSize,txtVdsView,dim1,dim2,txtVdsLength,catName;


        public MovieHolder(View itemView) {
            super(itemView);

            catImage = (ImageView) itemView.findViewById(R.id.catImage);
            catItem = (TextView) itemView.findViewById(R.id.catItem);
            txtCatLan = (TextView) itemView.findViewById(R.id.catLan);
            txtVdsSize = (TextView) itemView.findViewById(R.id.txtVdsSize);
            txtVdsView = (TextView) itemView.findViewById(R.id.txtVdsView);
            txtVdsLength = (TextView) itemView.findViewById(R.id.txtVdsLength);
            dim1 = (TextView) itemView.findViewById(R.id.dim1);
            dim2 = (TextView) itemView.findViewById(R.id.dim2);
            imgCategories = (ImageView) itemView.findViewById(R.id.imgCategories);
            catName = (TextView) itemView.findViewById(R.id.catName);
            imgReport = (ImageView) itemView.findViewById(R.id.imgReport);
            lyCatHeader = (RelativeLayout) itemView.findViewById(R.id.lyCatHeader);
            lyVds = (RelativeLayout) itemView.findViewById(R.id.lyVds);
            imgViewer = (ImageView) itemView.findViewById(R.id.imgViewer);
        }

        void bindVideo(Lan_dataJson movie) {

            catItem.setText(movie.getVideo_name());


            // The size string "false" hides the size field; any other value is parsed by
            // Long.valueOf as a byte count and formatted by AppController.getFileSize, so a
            // non-numeric value throws NumberFormatException.
            if(movie.getImage_size().equalsIgnoreCase("false")){
                txtVdsSize.setVisibility(View.GONE);
            }else {
                txtVdsSize.setVisibility(View.VISIBLE);
                Long size = Long.valueOf(movie.getImage_size());
                String finalSize = AppController.getFileSize(size);
                txtVdsSize.setText(finalSize);
            }
            // A view count of "0" hides the count text, its separator dim1 and the viewer icon
            // together; any other value shows all three.
            if(movie.getVideo_view().equalsIgnoreCase("0") || movie.getVideo_view().matches("0") || movie.getVideo_view() == "0"){
                txtVdsView.setVisibility(View.GONE);
                dim1.setVisibility(View.GONE);
                imgViewer.setVisibility(View.GONE);

            }else {
                txtVdsView.setVisibility(View.VISIBLE);
                dim1.setVisibility(View.VISIBLE);
                imgViewer.setVisibility(View.VISIBLE);
                txtVdsView.setText(movie.getVideo_view());
            }
            catName.setText(movie.getVideo_cat_name());

            // The listener is attached again on each bind, replacing the one set for the row's
            // previous entry.
            imgReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not bind time, so the dialog names the
                    // row as it currently stands; while an update is pending there is none.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        showFlagDialog(getAdapterPosition());
                }
            });

            // The category icon URL is the category image folder base joined with the entry's
            // category image name.
            iconCatKeyLink = AppController.ApiCateImageFolderMoreKey();
            Glide.with(context)
                    .load(iconCatKeyLink + movie.getVideo_cat_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgCategories);


            txtCatLan.setText(movie.getVideo_language());

            // A length of "0" hides both the length text and its separator dim2.
            if(movie.getImage_time_length().equalsIgnoreCase("0") || movie.getImage_time_length().matches("0") || movie.getImage_time_length() == "0"){
                dim2.setVisibility(View.GONE);
                txtVdsLength.setVisibility(View.GONE);

            }else {

                dim2.setVisibility(View.VISIBLE);
                txtVdsLength.setVisibility(View.VISIBLE);
                txtVdsLength.setText(movie.getImage_time_length());
            }
            // The thumbnail uses a different base URL, so the shared field is reassigned before
            // this load.
            iconCatKeyLink = AppController.ApiCatImageKey();
            Glide.with(context)
                    .load(iconCatKeyLink + movie.getVideo_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(catImage);

            // Opens the category's video list with its id, name and image, then calls
            // onBackPressed on the host; the cast needs context to be an Activity.
            lyCatHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoListActivity.class);
                    intent.putExtra("video_cat_id", movie.getVideo_cat_id());
                    intent.putExtra("video_cat_name", movie.getVideo_cat_name());
                    intent.putExtra("video_cat_img", movie.getVideo_cat_image());
                    context.startActivity(intent);
                    ((Activity)context).onBackPressed();
                }
            });

            lyVds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view counter is called with the video id before the full view opens, and
                    // the position is read at click time, not at bind time.
                    VideoLanActivity.showVdsCounter(videos.get(getAdapterPosition()).getVideo_id());
                    Intent intent = new Intent(context, LanguageFullActivity.class);
                    intent.putExtra("position", getAdapterPosition());
                    // The whole shared list travels as an extra, so its runtime implementation
                    // must be Serializable; LanguageFullActivity receives the list together with
                    // the position of the tapped entry.
                    intent.putExtra("videoList", (Serializable) videos);
                    context.startActivity(intent);
                }
            });

        }

    }

    /**
     * Sends the report and shows the message from the first entry of the response. It then closes
     * whichever dialog flagDialog currently holds. On failure, an error status or an empty answer
     * the server problem is told and the dialog stays open.
     */
    static void reportVideo(String video_id, String video_name, String email, String type, String message) {

        // A fresh ApiInterface is created from ApiClient on every report and kept in the static
        // field.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The key and auth token come from the most recent constructor call.
        Call<ImageReport> call = apiInterface.getImageReport(key,auth_token,video_id,video_name,email,type,message);

        call.enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {
                // Success needs a non-null body with at least one report entry; anything else
                // shows the server-problem message.
                if(response!=null && response.body()!=null && !response.body().getReportDataList().isEmpty()) {

                    // Only the first entry is read, and its error_msg text is shown to the user as
                    // the result message.
                    ImageReport.ImageReport_Data reportDatas = response.body().getReportDataList().get(0);
                    String itemdata = reportDatas.getError_msg();
                    AppController.showToast(context,itemdata);
                    flagDialog.dismiss();
                } else {
                    // The dialog is not dismissed here, so the user can try again.
                    AppController.showToast(context, context.getResources().getString(R.string.server_side_problem));
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {
                AppController.showToast(context, context.getResources().getString(R.string.server_side_problem));
            }
        });
    }

    /**
     * Builds a fresh dialog on every call and stores it in the static flagDialog, which the report
     * callback later closes. clearCheck starts each dialog with no reason selected.
     */
    public static void showFlagDialog(final int position) {
        flagDialog = new Dialog(context, R.style.Transparent);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();
        // Views are looked up after show() and after setContentView; the text fields and radio
        // group go into static fields read by the click listeners below.
        TextView imgId = (TextView) flagDialog.findViewById(R.id.imgId);
        TextView txtCancel = (TextView)flagDialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = (TextView) flagDialog.findViewById(R.id.txtReportItem);
        edtReportText = (EditText)flagDialog.findViewById(R.id.edtReportText);
        edtEmail = (EditText)flagDialog.findViewById(R.id.edtEmail);
        radioGroup = (RadioGroup)flagDialog.findViewById(R.id.radioGroup);
        // clearCheck fires the change listener with -1, which is why that listener handles a
        // missing button.
        radioGroup.clearCheck();

        // The position is fixed when the dialog opens and is used again to pick the reported video
        // when Report is pressed.
        imgId.setText("Video Name : "+videos.get(position).getVideo_name());

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagDialog.dismiss();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                      // When no button is checked, i is -1 and rb is null,
                                                      // so radioText is reset to an empty string.
                                                      RadioButton rb = (RadioButton) radioGroup.findViewById(i);
                                                      if(null != rb && i > -1){
                                                          radioText = rb.getText().toString();

                                                      }else {
                                                          radioText = "";
                                                      }

                                                  }

                                              }
        );

        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order: a reason is chosen, both text fields are filled, the
                // email passes isEmailValid, and the device is online; each failure shows a toast
                // and leaves the dialog open.
                if(radioGroup.getCheckedRadioButtonId() == -1){

                    AppController.showToast(context,context.getResources().getString(R.string.all_field_mendetary));

                }else {

                    // matches("") is true only for an empty field, so a field holding only spaces
                    // passes this check.
                    if (edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {

                        AppController.showToast(context, context.getResources().getString(R.string.all_field_mendetary));

                    } else{

                        if(AppController.isEmailValid(edtEmail.getText().toString())){

                            if (AppController.isConnectedToInternet(context)) {

                                // The selected reason text from radioText goes out as the report
                                // type, along with the stored video id and name.
                                reportVideo(videos.get(position).getVideo_id(),
                                        videos.get(position).getVideo_name(),
                                        edtEmail.getText().toString(),
                                        radioText,
                                        edtReportText.getText().toString());

                            }else {
                                AppController.showToast(context,context.getResources().getString(R.string.check_internet));
                            }

                        }else {
                            AppController.showToast(context, context.getResources().getString(R.string.email_not_valid));
                        }

                    }
                }
            }

        });

    }
}
