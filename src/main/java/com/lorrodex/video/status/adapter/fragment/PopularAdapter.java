/*
 * Shows a paged feed of videos in a RecyclerView: rows whose type is "funny" get a full video
 * card, and any other row gets a placeholder loading row. When the last row is bound, the adapter
 * asks its load-more listener for more data, and it asks only once until notifyDataChanged clears
 * the loading flag. Each card fills in its text and two Glide images, and it shows and toggles a
 * bookmark stored through DataBaseHandler. The list, context, key, token and report dialog live in
 * static fields, so the static report dialog and request use whatever the most recently built
 * adapter stored. Tapping the flag icon opens a dialog that checks its input and then posts a
 * report through Retrofit.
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the nested holders and the static dialog methods can reach it; it is used to
     * inflate rows, load images, start activities and show toasts.
     */
    static Context appContext;
    public static ApiInterface apiInterface;
    /**
     * The shared data list that every row, the report dialog and the full-view intent read by
     * adapter position.
     */
    public static List<Latest_dataJson> videos;

    public static DataBaseHandler handler;
    OnLoadMoreListener loadMoreListener;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int TYPE_FUNNY = 0, TYPE_LOAD = 1;
    /**
     * isLoading stops the load-more request from firing again while a page is pending, and
     * moreDataAvailable turns the request off for good once set to false.
     */
    boolean isLoading = false, moreDataAvailable = true;
    /**
     * Holds one image base link at a time; bind sets it first to the category icon base and then
     * to the thumbnail base.
     */
    public static String iconCatKeyLink;
    /**
     * Sent unchanged as the first two arguments of every report request.
     */
    public static String key, auth_token;
    public static Dialog flagDialog;
    public static EditText edtReportText, edtEmail;
    public static RadioGroup radioGroup;
    /**
     * Text of the checked reason button, written by the radio group listener and read when the
     * report is submitted.
     */
    public static String radioText;

    /**
     * Writes all arguments into static fields, so building a second adapter replaces the list,
     * context and credentials seen by the first.
     */
    public PopularAdapter(Context context, List<Latest_dataJson> videos, String key, String auth_token) {
        appContext = context;
        PopularAdapter.videos = videos;
        PopularAdapter.key = key;
        PopularAdapter.auth_token = auth_token;
        handler = new DataBaseHandler(context);
    }

    /**
     * A row is TYPE_FUNNY only when its type equals "funny" exactly (case-sensitive); every other
     * value, including "Funny", gives TYPE_LOAD.
     */
    @Override
    public int getItemViewType(int position) {
        if (videos.get(position).type.equals("funny")) {
            return TYPE_FUNNY;
        } else {
            return TYPE_LOAD;
        }
    }

    /**
     * Call this after appending a page; it redraws everything and clears isLoading so that
     * reaching the end can request the next page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fires once the last row binds: with 20 items, binding position 19 meets 19 >= 19 and
        // sets isLoading, so positions bound before notifyDataChanged do not repeat the call.
        if (position >= getItemCount() - 1 && moreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows have no data to bind, so only card rows are filled.
        if (getItemViewType(position) == TYPE_FUNNY) ((MovieHolder) holder).bind(videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(appContext);
        // The inflated layout follows the view type: a video card for TYPE_FUNNY, and the
        // re_load_data placeholder otherwise.
        return viewType == TYPE_FUNNY ? new MovieHolder(inflater.inflate(R.layout.fragment_latest_item, parent, false)) : new LoadHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false stops onBindViewHolder from calling the load-more listener again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    /**
     * Placeholder row shown for non-"funny" items; it holds no views and binds nothing.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card row; its view lookups happen once per holder, and bind refills them and resets every
     * listener each time the row is reused.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        TextView catItem, txtVdsSize, catName, catLan, txtVdsView, txtVdsLength, dim1, dim2;
        ImageView catImage, imgReport, imgBookmark, imgViewer, imgCategories;
        RelativeLayout lyCatHeader, lyVds;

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
            lyCatHeader = itemView.findViewById(R.id.lyCatHeader);
            lyVds = itemView.findViewById(R.id.lyVds);
        }

        /**
         * Each branch below sets visibility both ways, since a reused holder may still show the
         * state of a previous video.
         */
        void bind(final Latest_dataJson video) {
            catItem.setText(video.getVideo_name());

            // An image size of "false" (any case) hides the size label; any other value must be a
            // decimal byte count, because Long.valueOf throws NumberFormatException otherwise.
            if (video.getImage_size().equalsIgnoreCase("false"))
                txtVdsSize.setVisibility(View.GONE);
            else {
                txtVdsSize.setVisibility(View.VISIBLE);
                String file_size=AppController.getFileSize(Long.valueOf(video.getImage_size()));
                txtVdsSize.setText(file_size);
            }

            // Category name and language are read from the shared list at the holder's current
            // adapter position, not from the video argument.
            catName.setText(videos.get(getAdapterPosition()).getVideo_cat_name());
            catLan.setText(videos.get(getAdapterPosition()).getVideo_language());

            // Category icon URL is the base from ApiCateImageFolderMoreKey followed directly by
            // the icon file name, with nothing added between them.
            iconCatKeyLink = AppController.ApiCateImageFolderMoreKey();

            Glide.with(appContext)
                    .load(iconCatKeyLink + "" + video.getVideo_cat_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgCategories);



            // A view count of "0" hides the count, its divider dim1 and the viewer icon; "12"
            // shows all three, with the label reading "12".
            if (video.getVideo_view().equalsIgnoreCase("0") || video.getVideo_view().matches("0") || video.getVideo_view() == "0") {
                txtVdsView.setVisibility(View.GONE);
                dim1.setVisibility(View.GONE);
                imgViewer.setVisibility(View.GONE);
            } else {
                txtVdsView.setVisibility(View.VISIBLE);
                dim1.setVisibility(View.VISIBLE);
                imgViewer.setVisibility(View.VISIBLE);
                txtVdsView.setText(video.getVideo_view());
            }

            // Same rule for the duration: "0" hides the label and its divider dim2, and any other
            // text is shown as is.
            if (video.getImage_time_length().equalsIgnoreCase("0") || video.getImage_time_length().matches("0") || video.getImage_time_length() == "0") {
                dim2.setVisibility(View.GONE);
                txtVdsLength.setVisibility(View.GONE);
            } else {
                dim2.setVisibility(View.VISIBLE);
                txtVdsLength.setVisibility(View.VISIBLE);
                txtVdsLength.setText(video.getImage_time_length());
            }

            // Reassigns the shared link to the thumbnail base, which is the value left in the
            // field once bind returns.
            iconCatKeyLink = AppController.ApiCatImageKey();
            Glide.with(appContext)
                    .load(iconCatKeyLink + "" + video.getVideo_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(catImage);

            // The bookmark icon reflects a database lookup by video id and category id, where 0
            // means no stored bookmark.
            if (handler.getCheckBookMarks(video.getVideo_id(), video.getVideo_cat_id()) == 0) {
                imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
            } else {
                imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
            }

            imgReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the row's current place in
                    // the adapter; while an update is pending there is none, and the tap does nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        showFlagDialog(getAdapterPosition());
                }
            });

            // The category header opens VideoListActivity with the category id, name and image
            // file name as extras.
            lyCatHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(appContext, VideoListActivity.class);
                    myIntent.putExtra("video_cat_id", video.getVideo_cat_id());
                    myIntent.putExtra("video_cat_name", video.getVideo_cat_name());
                    myIntent.putExtra("video_cat_img", video.getVideo_cat_image());
                    appContext.startActivity(myIntent);
                }
            });

            // The language label opens VideoLanActivity filtered by this video's language.
            catLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(appContext, VideoLanActivity.class);
                    intent.putExtra("lan_name", video.getVideo_language());
                    appContext.startActivity(intent);
                }
            });

            // Records a view through LatestFragment.showVdsCounter before opening the full view.
            // The whole list is passed as a Serializable, so the list implementation must be
            // serializable or the cast throws.
            lyVds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatestFragment.showVdsCounter(videos.get(getAdapterPosition()).getVideo_cat_id(), videos.get(getAdapterPosition()).getVideo_id());
                    Intent intent = new Intent(appContext, LatestFullActivity.class);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("videoList",(Serializable)videos);
                    appContext.startActivity(intent);
                }
            });

            // Checks the database again at click time instead of trusting the icon, then inserts
            // or deletes the bookmark and updates the icon and toast to match.
            imgBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handler.getCheckBookMarks(video.getVideo_id(), video.getVideo_cat_id()) == 0) {
                        handler.InsertBookMarks(video.getVideo_id(), video.getVideo_cat_id(), video.getVideo_name(), video.getVideo_image(),video.getVideo_link(),video.getVideo_language());
                        imgBookmark.setImageResource(R.drawable.ic_bookmark_enable);
                        AppController.showToast(appContext,appContext.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        handler.deleteRecordFromBookMarks(video.getVideo_id(), video.getVideo_cat_id());
                        imgBookmark.setImageResource(R.drawable.ic_bookmark_disable);
                        AppController.showToast(appContext,appContext.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

        }
    }

    /**
     * Builds a new dialog on each call and stores it and its inputs in static fields, so a report
     * callback dismisses the dialog opened most recently. The position is fixed when the dialog
     * opens and used later to read the video's name and id.
     */
    public static void showFlagDialog(final int position) {

        flagDialog = new Dialog(appContext, R.style.Transparent);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        // The transparent background lets the dialog layout's own shape show, with no default
        // window frame.
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();

        TextView txtImgId = flagDialog.findViewById(R.id.imgId);
        TextView txtCancel = flagDialog.findViewById(R.id.txtCancel);
        TextView txtReport = flagDialog.findViewById(R.id.txtReportItem);

        edtReportText = flagDialog.findViewById(R.id.edtReportText);
        edtEmail = flagDialog.findViewById(R.id.edtEmail);
        radioGroup = flagDialog.findViewById(R.id.radioGroup);
        // Starts with no reason checked, so submit keeps failing the -1 check until the user picks
        // one.
        radioGroup.clearCheck();

        txtImgId.setText("Video Name : " + videos.get(position).getVideo_name());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Stores the chosen button's text; a cleared selection (-1) or an id with no
                // matching button resets it to "".
                RadioButton radioButton = radioGroup.findViewById(i);

                if (null != radioButton && i > -1) {
                    radioText = radioButton.getText().toString();
                } else {
                    radioText = "";
                }
            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: a reason is chosen, the email and comment are both
                // non-empty (matches("") is true only for ""), the email format is valid, and the
                // device is online. The first check that fails shows its toast, and nothing is
                // sent.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    AppController.showToast(appContext,appContext.getResources().getString(R.string.all_field_mendetary));
                } else if (edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {
                    AppController.showToast(appContext,appContext.getResources().getString(R.string.all_field_mendetary));
                } else if (!AppController.isEmailValid(edtEmail.getText().toString())) {
                    AppController.showToast(appContext,appContext.getResources().getString(R.string.email_not_valid));
                } else {

                    if (AppController.isConnectedToInternet(appContext)) {

                        sendImageReport(videos.get(position).getVideo_id(),
                                videos.get(position).getVideo_name(),
                                edtEmail.getText().toString(),
                                radioText,
                                edtReportText.getText().toString());

                    } else
                        AppController.showToast(appContext,appContext.getResources().getString(R.string.check_internet));
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagDialog.dismiss();
            }
        });

    }

    /**
     * Creates the Retrofit service on each call and enqueues the request, so it returns at once;
     * the callbacks run later and touch the static dialog and context.
     */
    static void sendImageReport(String vds_id, String vds_title, String email, String
            report_category, String report_comment) {

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<ImageReport> call = apiInterface.getImageReport(key, auth_token, vds_id, vds_title, email, report_category, report_comment);
        call.enqueue(new Callback<ImageReport>() {
            @Override
            public void onResponse(Call<ImageReport> call, Response<ImageReport> response) {
                // On any response with a body and an entry, the first entry's message is shown and
                // the dialog is closed. Otherwise, as on a failure, the server problem is told and
                // the dialog stays open.
                if (response != null && response.body() != null && !response.body().getReportDataList().isEmpty()) {
                    String error = response.body().getReportDataList().get(0).getError_msg();
                    AppController.showToast(appContext,error);
                    flagDialog.dismiss();
                } else {
                    AppController.showToast(appContext, appContext.getResources().getString(R.string.server_side_problem));
                }
            }

            @Override
            public void onFailure(Call<ImageReport> call, Throwable t) {
                // A network or parsing failure leaves the dialog open so the user can try again.
                AppController.showToast(appContext, appContext.getResources().getString(R.string.server_side_problem));
            }
        });
    }

}
