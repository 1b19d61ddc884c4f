package com.lorrodex.video.status.customview.fullscreen_videoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The players' video view: the fullscreenvideoview library's layout (video surface with its own
 * play, seek and fullscreen controls) under this project's name.
 */
public class FullscreenVideoLayout extends com.github.rtoshiro.view.video.FullscreenVideoLayout {

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
