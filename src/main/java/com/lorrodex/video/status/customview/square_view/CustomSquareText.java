/*
 * Text view whose measured height always equals its measured width. It can also load a typeface
 * from the app's assets.
 */
package com.lorrodex.video.status.customview.square_view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorrodex.video.status.R;

@SuppressLint("AppCompatCustomView")
public class CustomSquareText extends TextView {

    public CustomSquareText(Context context) {
        super(context);
        // No attribute set is available here, so the view keeps the default typeface.
        init(null);
    }

    public CustomSquareText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomSquareText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomSquareText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Reads index 0 of the CustomTextView styleable as a file name under assets/fonts/. If the
     * attribute is absent nothing changes. If loading fails, the stack trace is printed and the
     * default typeface stays.
     */
    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            String fontName = a.getString(0);
            if (fontName!=null) {
                try {
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName);
                    setTypeface(myTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns the TypedArray to the framework's pool. It must happen after the last read
            // from a.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure pass runs first, so getMeasuredWidth holds the final width. For
        // example, 300 wide gives 300 x 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
