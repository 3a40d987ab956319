package requests;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests under way, by key, so a second ask for the same key can share the first one's
 * task; an entry is removed once its request is done.
 */
public final class RequestRegistry {
    public final Map<String, Task<?>> pendingRequests = new HashMap<>();
}
