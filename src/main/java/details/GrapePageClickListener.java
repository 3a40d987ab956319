package details;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;

/** Opens the grape page and tracks the "read more" action. */
public final class GrapePageClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalBaseActivity activity;
    public final long grapeId;
    public final String pageSource;

    public GrapePageClickListener(TasteProfileSearchSignalBaseActivity activity, long grapeId, String pageSource) {
        this.activity = activity;
        this.grapeId = grapeId;
        this.pageSource = pageSource;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GrapePageDetailActivity.class);
        // The detail page reads the grape id from the "object_id" extra.
        intent.putExtra("object_id", grapeId);
        activity.startActivity(intent);

        // Tracking runs after the page is started, using the activity's current type.
        activity.trackReadMore(activity.getTypeValue(), pageSource);
    }
}
