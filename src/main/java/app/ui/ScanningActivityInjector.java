package app.ui;

import com.soltator.activities.ScanningWineListImageActivity;

/**
 * Fills in the dependencies of a ScanningWineListImageActivity instance.
 */
public interface ScanningActivityInjector {
    void inject(ScanningWineListImageActivity scanningWineListImageActivity);
}
