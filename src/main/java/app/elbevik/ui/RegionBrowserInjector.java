package app.elbevik.ui;

import com.soltator.elbevik.activities.RegionBrowserActivity;

/**
 * Injects the dependencies of {@link RegionBrowserActivity}.
 */
public interface RegionBrowserInjector {
  void inject(RegionBrowserActivity activity);
}
