/*
 * Performs a deferred view update on the vintage details screen. Mode 0 scrolls the recycler view
 * to the adapter position of the scroll target, and any other mode shows the hint layout and
 * starts the shared hint animation on its icon and label.
 */
package app.ui;

import com.soltator.activities.VintageDetailsActivity;
import android.view.View;

public final class ViewUpdateTask implements Runnable {
  public final int mode;
  public final VintageDetailsActivity constants;

  public ViewUpdateTask(VintageDetailsActivity paramActivityConstants, int paramInt) {
    this.mode = paramInt;
    this.constants = paramActivityConstants;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        this.constants.binding.recyclerView.scrollToPosition(this.constants.listAdapter.getPosition(this.constants.scrollTarget, 0));
        return;
      default:
        this.constants.binding.hintLayout.setVisibility(View.VISIBLE);
        this.constants.binding.hintIcon.startAnimation(this.constants.hintAnimation);
        this.constants.binding.hintLabel.startAnimation(this.constants.hintAnimation);
        return;
    } 
  }
}
