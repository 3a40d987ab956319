/*
 * Fades an image out as the app bar collapses. Type 0 also fades a white toolbar title and
 * subtitle in on an EditorialArticleActivity. Any other type fades only the given ImageView, so
 * target must match the type's cast.
 */
package app.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.EditorialArticleActivity;
import com.soltator.elbevik.activities.ReferralCodeActivity;

public final class ImageFadeOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int type;
    public final KeyEvent.Callback target;

    public ImageFadeOffsetListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        KeyEvent.Callback target = this.target;
        switch (this.type) {
            case 0:
                EditorialArticleActivity editorialArticleActivity = (EditorialArticleActivity) target;
                int i2 = EditorialArticleActivity.DEFAULT_STATE;
                editorialArticleActivity.getClass();
                // Collapse fraction scaled to 0–255, minus 53, divided by 75, then natural log
                // times 255, floored at 0. Fully collapsed gives 202/75≈2.69, ln≈0.99, alpha 252,
                // logo 3. Half collapsed gives 75/75=1, ln 0, alpha 0. Below that the log argument
                // is zero or negative and the floor holds alpha at 0.
                int max = Math.max((int) (Math.log((Math.round(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()) * 255.0f) - 53) / 75.0f) * 255.0d), 0);
                editorialArticleActivity.binding.toolbar.setTitleTextColor(Color.argb(max, 255, 255, 255));
                editorialArticleActivity.binding.toolbar.setSubtitleTextColor(Color.argb(max, 255, 255, 255));
                editorialArticleActivity.binding.logo.setImageAlpha(255 - max);
                return;
            default:
                ImageView imageView = (ImageView) target;
                int i3 = ReferralCodeActivity.DEFAULT_POSITION;
                // Same curve as type 0, applied only as the image's fading alpha.
                imageView.setImageAlpha(255 - Math.max((int) (Math.log((Math.round(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()) * 255.0f) - 53) / 75.0f) * 255.0d), 0));
                return;
        }
    }
}
