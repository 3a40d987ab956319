package floating;

import android.app.Activity;
import android.content.Intent;

import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;

/**
 * The help center while minimized: restore() brings its screen back over the given activity and
 * takes the bubble away.
 */
public final class MinimizedView {
    public final FloatingViewManager manager;

    public MinimizedView(FloatingViewManager manager) {
        this.manager = manager;
    }

    public void restore(Activity activity) {
        manager.minimizedView = null;
        manager.viewTracker.hide();
        Intent intent = new Intent(activity, KnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
