/*
 * Serves one of two roles, chosen by the constructor. With an instance ID, entity and scope it is
 * a success continuation. It takes a fetched token, saves it in the instance ID's
 * shared-preferences store and resolves to a Result wrapping the token. With no arguments its
 * fields hold graph state instead, and visit does a depth-first topological sort over an ArrayMap
 * of dependency lists. Each method works only on an instance built by the matching constructor,
 * because they cast the shared fields differently.
 */
package app.push;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import core.AppInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Store;

import instanceid.Config;
import instanceid.Result;

import app.motion.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import androidx.collection.ArrayMap;

public final class TokenTask implements SuccessContinuation
{
    // The fields hold either the token-saving arguments or the dependency graph state,
    // depending on which constructor created the instance.
    public final Object instanceId;
    public final Object appId;
    public final Serializable senderId;
    public final Serializable scope;
    
    public TokenTask(final FirebaseInstanceId instanceId, final String appId, final String senderId, final String scope) {
        this.instanceId = instanceId;
        this.appId = appId;
        this.senderId = senderId;
        this.scope = scope;
    }
    
    /**
     * Post-order depth-first walk: a node joins sorted only after all its dependencies, so
     * dependencies come first. visiting holds the nodes on the current path, and meeting one again
     * means a cycle. Nodes already in sorted are skipped, so a shared dependency appears once. For
     * example, with A -> [B] and B -> [C], visiting A appends C, then B, then A.
     */
    public void visit(final Object node, final ArrayList sorted, final HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // A node with no entry in the map is a leaf.
        final ArrayList dependencies = (ArrayList) ((ArrayMap) this.appId).getOrDefault(node, null);
        if (dependencies != null) {
            final int size = dependencies.size();
            for (int i = 0; i < size; i++) {
                visit(dependencies.get(i), sorted, visiting);
            }
        }
        // Removing the node before appending it keeps visiting limited to the active path.
        visiting.remove(node);
        sorted.add(node);
    }
    
    @Override
    public Task then(final Object result) {
        final FirebaseInstanceId firebaseInstanceId;
        final String authorizedEntity;
        final String tokenScope;
        firebaseInstanceId = (FirebaseInstanceId) this.instanceId;
        authorizedEntity = (String) this.appId;
        tokenScope = (String) this.senderId;
        final String token;
        token = (String) result;
        final Store store;
        store = FirebaseInstanceId.j;
        final AppInfo appInfo;
        appInfo = firebaseInstanceId.b;
        appInfo.checkInitialized();
        final String appKey;
        // The default app uses an empty app key, and any other app uses its GCM sender ID.
        appKey = "[DEFAULT]".equals(appInfo.name) ? "" : appInfo.getGcmSenderId();
        final Config config = firebaseInstanceId.c;
        final String cachedId;
        // Loads the config only while cachedId is null, and holds the config lock so two callers
        // do not load it at once.
        synchronized (config) {
            if (config.cachedId == null) {
                config.load();
            }
            cachedId = config.cachedId;
        }
        // Writes under the store lock. The key comes from Store.b with the app key, entity and
        // scope. A null result from Store.Token.a skips the write, but the token is still
        // returned.
        synchronized (store)
        {
            final String encodedToken;
            encodedToken = Store.Token.a(System.currentTimeMillis(), token, cachedId);
            if (encodedToken != null) {
                final SharedPreferences.Editor prefsEdit;
                prefsEdit = store.a.edit();
                prefsEdit.putString(Store.b(appKey, authorizedEntity, tokenScope), encodedToken);
                // commit writes synchronously, and its boolean result is not checked.
                prefsEdit.commit();
            }
        }
        return Tasks.forResult(new Result(token));
    }
    
    /**
     * visit reads appId as the dependency map from node to ArrayList. senderId and scope hold an
     * empty ArrayList and HashSet whose types match visit's sorted and visiting arguments.
     */
    public TokenTask() {
        this.instanceId = new Pair2(10, 1);
        this.appId = new ArrayMap<>();
        this.senderId = new ArrayList<>();
        this.scope = new HashSet<>();
    }
}
