/*
 * Holds one anti-aliased, round-capped Paint whose stroke width grows with screen density, along
 * with the context and camera view it was built from.
 */
package app.scan;

import android.content.Context;
import android.graphics.Paint;

import app.scan.CameraView;

public final class OverlayPaint {
    public final CameraView settings;
    public final Paint paint;
    public final Context context;

    public OverlayPaint(Context context, CameraView cameraController) {
        this.paint = new Paint();
        this.context = context;
        this.settings = cameraController;
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Half a pixel plus half the density, so density 2.0 gives a 1.5 px stroke.
        this.paint.setStrokeWidth(0.5f + (context.getResources().getDisplayMetrics().density * 0.5f));
    }
}
