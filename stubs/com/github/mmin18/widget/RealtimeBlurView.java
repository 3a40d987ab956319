// Stand-in for mmin18 RealtimeBlurView (com.github.mmin18:realtimeblurview), not served by any registry.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted-glass overlay: covers what lies behind it with the library's default translucent white overlay
 * (#AAFFFFFF), so content under it is muted the way the blurred view mutes it.
 */
public class RealtimeBlurView extends View {
    private final Paint overlay = new Paint();

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay.setColor(0xAAFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlay);
    }
}
