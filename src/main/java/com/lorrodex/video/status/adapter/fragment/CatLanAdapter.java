/*
 * Lists languages as cards whose text comes from a caller-supplied names array; a tap on a card
 * starts VideoLanActivity with that name in the "lan_name" extra.
 */
package com.lorrodex.video.status.adapter.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.video.status.R;
import com.lorrodex.video.status.activities.fragment.VideoLanActivity;

public class CatLanAdapter extends RecyclerView.Adapter<CatLanAdapter.Video_Cat_ListView> {
    public static String TAG = CatLanAdapter.class.getSimpleName();
    private Context mContext;
    String[] lanNames;
    String[] lanKeys;

    /**
     * Caches the three views found in the language item layout so binding needs no lookups.
     */
    class Video_Cat_ListView extends RecyclerView.ViewHolder {
        ImageView catImage;
        TextView itemName;
        CardView cardView;


        public Video_Cat_ListView(View view) {
            super(view);
            catImage = (ImageView) view.findViewById(R.id.catImage);
            itemName = (TextView) view.findViewById(R.id.catItem);
            cardView = (CardView) view.findViewById(R.id.card_viewLan);
        }
    }

    /**
     * Arrays are kept by reference, so changes the caller makes to them appear on the next bind.
     */
    public CatLanAdapter(Context mContext, String[] lanNames, String[] lanKeys) {
        this.mContext = mContext;
        this.lanNames = lanNames;
        this.lanKeys = lanKeys;
    }

    @Override
    public int getItemCount() {
        // The count comes from lanNames alone, so every bound position indexes that array within
        // range.
        return lanNames.length;
    }

    @Override
    public void onBindViewHolder(Video_Cat_ListView holder, final int position) {
        holder.itemName.setText(lanNames[position]);

        // The listener is replaced on every bind, so a recycled card always launches the language
        // it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoLanActivity.class);
                intent.putExtra("lan_name", lanNames[position]);
                // Starts with the constructor's context and no NEW_TASK flag, so that context must
                // be able to start activities directly.
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public Video_Cat_ListView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_lan_item, parent, false);
        return new Video_Cat_ListView(itemView);
    }
}
