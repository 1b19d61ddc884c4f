/*
 * Draws DOTS circles across the view and moves the bright one by reposting a single Runnable to
 * the view's own handler. Attaching and visibility changes both go through animateDots, which
 * cancels the pending step before posting, so only one chain of steps runs at a time; detaching
 * cancels it.
 */
package com.lorrodex.video.status.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: a row of dots in which one dot at a time is lit, moving right every 300 ms
 * while the view is shown and attached.
 */
public class DotsProgressBar extends View {

    private static final int DOTS = 4;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit = 0;

    /**
     * Wraps lit from DOTS-1 back to 0, redraws and schedules itself again.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            lit = (lit + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotsProgressBar(Context context) {
        super(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: DOTS dots of 10dp, each in a 20dp slot.
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the wanted size is 160 by 40 px; resolveSize lets an exact or smaller size
        // from the parent win.
        setMeasuredDimension(resolveSize(Math.round(DOTS * 20 * density), widthMeasureSpec),
                resolveSize(Math.round(20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getWidth() / DOTS;
        // With 160 by 40 px each slot is 40 px wide and the radius is 10 px, a 10dp dot at density
        // 2.
        float radius = Math.min(slot, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            // Same grey for every dot: full alpha for the lit one and alpha 0x55 for the rest.
            paint.setColor(i == lit ? 0xFF757575 : 0x55757575);
            canvas.drawCircle(slot * i + slot / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animateDots();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        animateDots();
    }

    private void animateDots() {
        removeCallbacks(step);
        if (isShown()) {
            postDelayed(step, STEP_MS);
        }
    }
}
