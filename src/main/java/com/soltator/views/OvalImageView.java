/*
 * Clips an image view to the oval inscribed in its bounds, with the image center-cropped to fill
 * it.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose image is cut to the oval that fits its bounds (avatars). */
public class OvalImageView extends AppCompatImageView {

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        // The oval is recomputed from the current width and height each time the outline is
        // requested.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this, the outline would only shape shadows and the image would not be clipped.
        setClipToOutline(true);
    }
}
