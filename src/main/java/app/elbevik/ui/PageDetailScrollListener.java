/*
 * Driven by each app bar offset change, it turns the collapsed share into one alpha value. That
 * alpha applies to the white toolbar title and subtitle, and its complement applies to the white
 * header title and subtitle.
 */
package app.elbevik.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.elbevik.activities.PageDetailBaseActivity;

/** Fades the toolbar titles in and the header texts out as the app bar collapses. */
public final class PageDetailScrollListener implements AppBarLayout.OnOffsetChangedListener {

  public final PageDetailBaseActivity activity;

  public PageDetailScrollListener(PageDetailBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // This reduces to 255 × -offset / range, since offsets are zero or negative. For example,
    // range 200 and offset -160 give 204; a full collapse is forced to 255 below.
    int alphaValue =
        Math.round((255 * 255) / (float) appBarLayout.getTotalScrollRange() / 255 * -verticalOffset);
    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      alphaValue = 255;
    }

    alphaValue = alphaValue >= 255 ? 255 : alphaValue;
    // Values under 128 hide the toolbar texts. Values from 128 to 249 follow a log curve: 204
    // becomes 151, then 255·ln(151/75) ≈ 178, and 128 becomes 0. Values of 250 and up pass
    // unchanged.
    if (alphaValue < 128) {
      alphaValue = 0;
    } else if (alphaValue < 250) {
      alphaValue -= 53;
      alphaValue = (int) (255 * (Math.log(alphaValue / 75f)));
    }

    activity.toolbar.setTitleTextColor(Color.argb(alphaValue, 255, 255, 255));
    activity.toolbar.setSubtitleTextColor(Color.argb(alphaValue, 255, 255, 255));

    int reversedAlpha = 255 - alphaValue;

    TextView titleView = activity.titleView;
    titleView.setTextColor(Color.argb(reversedAlpha, 255, 255, 255));
    activity.subTitleView.setTextColor(Color.argb(reversedAlpha, 255, 255, 255));
  }
}
