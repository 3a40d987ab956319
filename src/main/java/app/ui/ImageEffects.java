/*
 * Static helpers over platform APIs: a RenderEffect blur with radius 20 on both axes and the
 * caller's edge tile mode, and setting a big-picture notification's content description.
 */
package app.ui;

import android.app.Notification;
import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class ImageEffects {
    public static RenderEffect createBlurEffect(Shader.TileMode tileMode) {
        return RenderEffect.createBlurEffect(20.0f, 20.0f, tileMode);
    }

    public static void setBigPictureDescription(Notification.BigPictureStyle bigPictureStyle, CharSequence charSequence) {
        bigPictureStyle.setContentDescription(charSequence);
    }
}
