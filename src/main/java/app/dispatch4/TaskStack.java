/*
 * Builds a back stack of intents and launches it as one new task. addParentStack appends a
 * component's parent chain in root-first order, and startActivities launches the whole list with
 * the root intent opening a fresh task. The list is public, so intents added to it directly keep
 * the position they are added at.
 */
package app.dispatch4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStack implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context context;

    public interface SupportParentProvider {
        Intent getSupportParentActivityIntent();
    }

    public TaskStack(Context context) {
        this.context = context;
    }

    public final void addParentStack(ComponentName componentName) {
        Context context = this.context;
        ArrayList<Intent> intents = this.intents;
        // The cursor stays at the size the list had on entry, so each parent found goes in front
        // of the ones found before it. Example: A with parent B, whose parent is C, appends C then
        // B; A itself is not added.
        int cursor = intents.size();
        try {
            // Each parent is inserted at the same position, so the root ends up first.
            Intent parent = androidx.core.app.NavUtils.getParentActivityIntent(context, componentName);
            while (parent != null) {
                intents.add(cursor, parent);
                parent = androidx.core.app.NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // Parents inserted before the failing name stay in the list.
            throw new IllegalArgumentException(e);
        }
    }

    public final void startActivities() {
        ArrayList<Intent> intents = this.intents;
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] newIntents = intents.toArray(new Intent[0]);
        // New task, clear task and task-on-home flags for the root intent.
        newIntents[0] = new Intent(newIntents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        Context context = this.context;
        // If the batch start is refused, only the last intent is launched, in a new task, without
        // its parents.
        if (!androidx.core.content.ContextCompat.startActivities(context, newIntents, null)) {
            Intent intent = new Intent(newIntents[newIntents.length - 1]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        return this.intents.iterator();
    }
}
