/*
 * Callback interface that receives a GrapePageDetailActivity through onGrapePageAvailable.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.GrapePageDetailActivity;

public interface GrapePageCallback {
  void onGrapePageAvailable(GrapePageDetailActivity activity);
}
