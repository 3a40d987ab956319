// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here.
package com.google.firebase.remoteconfig.internal;

/** Holds the latest ConfigContainer of one kind (fetched, activated or defaults) in memory. */
public class ConfigCacheClient {
    private ConfigContainer container;

    public synchronized ConfigContainer getBlocking() {
        return container;
    }

    public synchronized void put(ConfigContainer configContainer) {
        container = configContainer;
    }

    /** Forgets the held configs. */
    public synchronized void clear() {
        container = null;
    }
}
