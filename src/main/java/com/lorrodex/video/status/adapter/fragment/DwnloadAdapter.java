/*
 * Shows downloaded video files, given as path strings, as rows with a thumbnail, a delete button
 * and several share buttons. Tapping the thumbnail hands the position and path to
 * MyDownloadActivity.callIntent. Delete asks for confirmation in a dialog, then removes the file
 * and its MediaStore row and starts MyDownloadActivity's loader task over an emptied shared list.
 * Each share button first requires a network connection, and those aimed at one app also require
 * that package to be installed, before sending the file Uri with a text and the app's store link
 * through a chooser.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.main.MyDownloadActivity;
import com.lorrodex.video.status.utils.AppController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DwnloadAdapter extends RecyclerView.Adapter<DwnloadAdapter.MyViewHolder> {

    private ArrayList<String> data;
    private Context mContext;
    /**
     * Rebuilt on each bind from the package name; each share listener appends it to the share
     * text.
     */
    String shareLink;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, deleteButton, whatsAppShare, facebookShare, instagramShare, hikeShare, generalShare;

        public MyViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.catImage);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            whatsAppShare = (ImageView) view.findViewById(R.id.imgWhatsAppShare);
            facebookShare = (ImageView) view.findViewById(R.id.imgFacebookShare);
            instagramShare = (ImageView) view.findViewById(R.id.imgInstagramShare);
            hikeShare = (ImageView) view.findViewById(R.id.imgHikeShare);
            generalShare = (ImageView) view.findViewById(R.id.imgShare);

        }

    }

    public DwnloadAdapter(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_download_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        shareLink = "https://play.google.com/store/apps/details?id=" + mContext.getPackageName().toString();

        // Decodes a frame from the file on every bind, asking for the larger FULL_SCREEN_KIND
        // size; a null result, when no frame can be read, leaves the image view empty.
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(data.get(position).toString(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        holder.thumbnail.setImageBitmap(bMap);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the bound index and path to the activity's static callIntent.
                MyDownloadActivity.callIntent(position, data.get(position));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A new dialog is built for each tap; requestWindowFeature must run before
                // setContentView, or Android throws when the feature is requested after content is
                // set.
                final Dialog dialog = new Dialog(mContext);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_del_img);
                dialog.show();

                RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
                RelativeLayout lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

                lyYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete runs only after confirmation; the dialog closes once the
                        // delete and the reload have been started.
                        deleteTmpFile(position, data.get(position));
                        dialog.dismiss();
                    }
                });


                lyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        });


        holder.whatsAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before the package, so an offline user sees the internet
                // message even when the target app is missing.
                if (AppController.isConnectedToInternet(mContext)) {
                    // setPackage below limits the intent to this one package, so its presence is
                    // checked before the intent is built.
                    if (AppController.appInstalledOrNot(mContext, "com.whatsapp")) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The stored value is a plain file path, so the stream is its file Uri.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.get(position))));
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareLink);
                        // A chooser is used even though setPackage already narrows the target to
                        // one package.
                        mContext.startActivity(Intent.createChooser(share, "Send video via:"));

                    } else {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getString(R.string.check_internet));
                }
            }
        });

        holder.facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.isConnectedToInternet(mContext)) {
                    // Same steps as the previous button, with only the target package and the
                    // not-installed message changed.
                    if (AppController.appInstalledOrNot(mContext, "com.facebook.orca")) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.get(position))));
                        share.setType("video/*");
                        share.setPackage("com.facebook.orca");
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareLink);
                        mContext.startActivity(Intent.createChooser(share, "Send video via:"));

                    } else {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.fbmsg_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getString(R.string.check_internet));
                }
            }
        });

        holder.instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.isConnectedToInternet(mContext)) {
                    // Same steps again; only the package name and the toast text differ.
                    if (AppController.appInstalledOrNot(mContext, "com.instagram.android")) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.get(position))));
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareLink);
                        mContext.startActivity(Intent.createChooser(share, "Send video via:"));

                    } else {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getString(R.string.check_internet));
                }

            }
        });

        holder.hikeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.isConnectedToInternet(mContext)) {
                    // The package string checked here must match the one passed to setPackage
                    // below.
                    if (AppController.appInstalledOrNot(mContext, "com.bsb.hike")) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.get(position))));
                        share.setType("video/*");
                        share.setPackage("com.bsb.hike");
                        share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareLink);
                        mContext.startActivity(Intent.createChooser(share, "Send video via:"));

                    } else {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.hike_not_installed));
                    }
                } else {
                    AppController.showToast(mContext, mContext.getString(R.string.check_internet));
                }

            }
        });


        holder.generalShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.isConnectedToInternet(mContext)) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data.get(position))));
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.sharess) + "\n\n" + shareLink);
                    mContext.startActivity(Intent.createChooser(share, "Send video via:"));
                } else {
                    AppController.showToast(mContext, mContext.getString(R.string.check_internet));
                }

            }
        });
    }



    @Override
    public int getItemCount() {
        // The row count follows the path list passed in, which is held by reference.
        return data.size();
    }


    /**
     * The file is deleted only when it exists; in both cases the activity's shared list is then
     * reset and reloaded.
     */
    public void deleteTmpFile(int cpos, String fpath) {

        File file = new File(fpath);

        if (file.exists()) {

            file.delete();
            // Removes the matching MediaStore row so media queries stop listing the deleted file.
            deleteFileFromMediaStore(this.mContext.getContentResolver(), file);

            Intent delInt = new Intent();
            delInt.putExtra("position", cpos);
        }

        // Replaces the activity's static list with a new empty one, so the emptiness check below
        // passes and loadPipImage is started.
        MyDownloadActivity.imgList = new ArrayList<String>();

        if (MyDownloadActivity.imgList.isEmpty()) {
            new MyDownloadActivity.loadPipImage().execute();
        }
    }

    /**
     * Matches rows in the external Files collection by their DATA column, first with the canonical
     * path, which resolves symbolic links and dot segments, and then with the absolute path.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;

        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If resolving fails, the absolute path is used instead, and the retry below is then
            // skipped because both strings are equal.
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        // The path is bound through the ? placeholder rather than concatenated, so quotes in it
        // need no escaping; result is the number of rows deleted.
        int result = contentResolver.delete(uri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{canonicalPath});

        // Zero deleted rows can mean the entry is stored under another form of the path, for
        // example when the given path passes through a symbolic link.
        if (result == 0) {
            // Retry with the absolute path when it differs from the canonical one
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
}
