package com.lorrodex.video.status.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness in pixels under every row but the last one shown. It adds
 * no space, so adding it more than once only draws the same line again.
 */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    public VerticalLineDecorator(int size) {
        this.size = size;
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
        }
    }
}
