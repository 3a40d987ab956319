/*
 * Once startTracking registers it with ActivityTracker, it hears every activity start and stop.
 * While the manager reports minimized, each started activity other than KnowledgeActivity gets a
 * fresh bubble in its decor view, and host remembers that activity. A tap on the bubble hands the
 * activity to MinimizedView.restore, and stopping the host removes the bubble.
 */
package floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;

import lifecycle.ActivityTracker;

/**
 * Puts the minimized help center's bubble on each activity that comes to the front and takes it off
 * when the activity stops. entries lists the activities the bubble has been shown on.
 */
public final class FloatingViewTracker implements ActivityTracker.StartedListener, ActivityTracker.StoppedListener {
    public final ActivityTracker activityTracker;
    public final List<String> entries = new ArrayList<>();
    public FloatingView floatingView;
    public Activity host;
    /**
     * Set by FloatingViewManager's constructor; while it is null, onActivityStarted returns at
     * once.
     */
    FloatingViewManager manager;

    public FloatingViewTracker(ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
    }

    void startTracking() {
        activityTracker.startedListeners.add(this);
        activityTracker.stoppedListeners.add(this);
    }

    /** Takes the bubble off the screen it is on. */
    void hide() {
        if (floatingView != null) {
            ViewGroup parent = (ViewGroup) floatingView.view.getParent();
            if (parent != null) {
                parent.removeView(floatingView.view);
            }
        }
        // Cleared even when the view had no parent, so a later stop of the old host leaves a newer
        // bubble alone.
        floatingView = null;
        host = null;
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // KnowledgeActivity is the screen restore brings back, so it never gets a bubble.
        if (manager == null || !manager.isMinimized() || activity instanceof KnowledgeActivity) {
            return;
        }
        // The next activity starts before the previous one stops, so the previous bubble is
        // removed here first.
        hide();
        ImageView bubble = new ImageView(activity);
        bubble.setImageResource(R.drawable.knowledge_ic_category);
        // 56 dp in pixels: at density 2.0 this is 112, at 2.75 it is 154.
        int size = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, android.view.Gravity.END | android.view.Gravity.BOTTOM);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time; once restored, minimizedView is null and the tap does nothing.
                MinimizedView minimized = manager.minimizedView;
                if (minimized != null) {
                    minimized.restore(activity);
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bubble, params);
        floatingView = new FloatingView(bubble);
        host = activity;
        // Appended on every start, so one activity class can appear several times.
        entries.add(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == host) {
            hide();
        }
    }
}
