/*
 * Callback pair that receives the touched item's view and its adapter position, both supplied by
 * RecyclerviewTouchListener.
 */
package com.lorrodex.video.status.interfaces;

import android.view.View;

public interface RecyclerviewClickListner {

    void onClick(View v, int pos);

    void onLongClick(View v, int pos);

}
