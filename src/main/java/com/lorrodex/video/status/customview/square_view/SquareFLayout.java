/*
 * LinearLayout whose height is heightRatio times its width, optionally capped by maxHeight.
 */
package com.lorrodex.video.status.customview.square_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SquareFLayout extends LinearLayout {
    private float heightRatio;
    private int maxHeight;

    public SquareFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads an unprefixed "heightRatio" attribute, defaulting to 1. attrs must be non-null.
        heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1f);
        maxHeight = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Each MATCH_PARENT child height is fixed to this layout's pixel height before
                // super lays them out. The new value stays in its LayoutParams.
                lp.height = b - t;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Rounds up. For example, width 101 at ratio 0.5 gives 51, unless maxHeight is set and
        // smaller.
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
