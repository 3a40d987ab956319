package app.elbevik.ui;

import com.soltator.elbevik.activities.RegionPageDetailActivity;

/**
 * Injects the dependencies of {@link RegionPageDetailActivity}.
 */
public interface RegionPageDetailInjector2 {
  void inject(RegionPageDetailActivity activity);
}
