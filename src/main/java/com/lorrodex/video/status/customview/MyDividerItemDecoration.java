/*
 * Paints a light grey bar in the gap that getItemOffsets opens after each child, along the list's
 * orientation. The constructor turns inset into pixels and makes the thickness one dp rounded to
 * at least 1 px, so onDraw and getItemOffsets use the same size.
 */
package com.lorrodex.video.status.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1dp line after every row (VERTICAL) or column (HORIZONTAL), starting inset dp in from the
 * row's left (or column's top) edge. Each row gets 1dp of extra space below it for the line.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int inset;
    private final int thickness;
    private final Paint paint = new Paint();

    public MyDividerItemDecoration(Context context, int orientation, int inset) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        // An inset of 16 at density 2.0 gives 32 px.
        this.inset = Math.round(inset * density);
        // Density 0.75 rounds to 1 and 3.0 gives 3 px, so the thickness is never 0.
        this.thickness = Math.max(1, Math.round(density));
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are drawn, the last one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, where the space reserved by
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft() + inset, top, child.getRight(), top + thickness, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() + inset, left + thickness, child.getBottom(), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            // A horizontal list reserves the gap on the right instead.
            outRect.set(0, 0, thickness, 0);
        }
    }
}
