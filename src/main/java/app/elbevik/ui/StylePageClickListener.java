package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;

/** Opens the style page and tracks the "read more" action. */
public final class StylePageClickListener implements View.OnClickListener {
  public final TasteProfileSearchSignalBaseActivity activity;
  public final long styleId;
  public final String pageSource;

  public StylePageClickListener(
      TasteProfileSearchSignalBaseActivity activity, long styleId, String pageSource) {
    this.activity = activity;
    this.styleId = styleId;
    this.pageSource = pageSource;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, StylePageDetailActivity.class);
    // The detail page reads the style id from the "object_id" extra.
    intent.putExtra("object_id", styleId);
    activity.startActivity(intent);

    // Tracking runs after the page is started, using the activity's current type.
    activity.trackReadMore(activity.getTypeValue(), pageSource);
  }
}
