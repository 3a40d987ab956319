/*
 * Click handler for EditYourSelectionActivity that opens the taste profile through
 * openTasteProfile, implementing SafeClickListener rather than the plain View.OnClickListener.
 */
package app.elbevik.ui;

import android.view.View;

import com.soltator.elbevik.activities.EditYourSelectionActivity;

import listeners.SafeClickListener;

public final class EditSelectionClickListener implements SafeClickListener {
   public final EditYourSelectionActivity activity;

   public EditSelectionClickListener(EditYourSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int unset = EditYourSelectionActivity.UNSET_POSITION;
      this.activity.openTasteProfile();
   }
}
