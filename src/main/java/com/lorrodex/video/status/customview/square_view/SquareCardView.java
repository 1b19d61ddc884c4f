/*
 * Card view whose height is a ratio of its width, with an optional pixel cap.
 */
package com.lorrodex.video.status.customview.square_view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SquareCardView extends CardView {
    private float heightRatio;
    private int maxHeight;

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads an unprefixed "heightRatio" attribute from the XML, defaulting to 1 for a square.
        // attrs must be non-null.
        heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1f);
        // -1 means no cap until setMaxHeight is called.
        maxHeight = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0; i < getChildCount(); i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Replaces MATCH_PARENT with this card's current height in pixels before the
                // children are laid out. The change stays in the child's LayoutParams.
                lp.height = b - t;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The width comes from the spec size, not the measured width. For example, width 400 at
        // ratio 0.75 gives 300. With maxHeight 250 the height becomes 250.
        int height = (int) Math.ceil(heightRatio * size);
        setMeasuredDimension(
                size,
                maxHeight != -1 && height > maxHeight ? maxHeight : height
        );
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
