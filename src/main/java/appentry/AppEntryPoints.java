package appentry;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.EntryPoint;

/** Holds the app's entry point that ActivityComponentBase lists. */
public final class AppEntryPoints {
    private AppEntryPoints() {
    }

    /**
     * An entry point of the app's singleton component; nothing in the app reads a binding through
     * it, so it declares none.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface AppEntryPoint {
    }
}
