package app.elbevik.ui;

import com.soltator.elbevik.activities.RegionPageDetailActivity;

/**
 * Injects the dependencies of {@link RegionPageDetailActivity}.
 */
public interface RegionPageDetailActivityInjector {
  void inject(RegionPageDetailActivity activity);
}
