/*
 * RelativeLayout whose height is heightRatio times its width, optionally capped by maxHeight.
 */
package com.lorrodex.video.status.customview.square_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SquareRLayout extends RelativeLayout {
    private float heightRatio;
    private int maxHeight;

    public SquareRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads an unprefixed "heightRatio" attribute, defaulting to 1. attrs must be non-null.
        heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1f);
        maxHeight = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0; i < getChildCount(); i++) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Fixes MATCH_PARENT child heights to this layout's pixel height before super
                // places them. The value stays in the LayoutParams.
                lp.height = b - t;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 360 at ratio 1.5 gives 540, reduced to maxHeight when one is set and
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
