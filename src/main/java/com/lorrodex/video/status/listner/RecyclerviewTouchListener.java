/*
 * Turns raw touches on a RecyclerView into per-item click and long-click callbacks. Each
 * intercepted event is fed to a GestureDetector. A completed single tap makes
 * onInterceptTouchEvent report a click for the child under the finger, while a long press is
 * reported from inside the detector itself. Interception always returns false, so the RecyclerView
 * keeps the touch stream.
 */
package com.lorrodex.video.status.listner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorrodex.video.status.interfaces.RecyclerviewClickListner;

public class RecyclerviewTouchListener implements RecyclerView.OnItemTouchListener {


    private GestureDetector gestureDetector;

    private RecyclerviewClickListner clickListener;

    public RecyclerviewTouchListener(Context context,final RecyclerView recyclerView,final RecyclerviewClickListner listener) {
        clickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true on the up event of
                // a tap, which is what onInterceptTouchEvent checks before firing a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                // A press that lands between items finds no child, and no callback fires.
                View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if (child!=null && listener !=null){
                    listener.onLongClick(child,recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(),e.getY());
        // Because the checks short-circuit, the detector sees only events that land on a child
        // while a listener is set.
        if (child != null && clickListener != null  && gestureDetector.onTouchEvent(e)){
            clickListener.onClick(child,rv.getChildPosition(child));
        }
        // Returning false keeps the event with the RecyclerView, so scrolling and the children's
        // own handlers still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {

    }

}
