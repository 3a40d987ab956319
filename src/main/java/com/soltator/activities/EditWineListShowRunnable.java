/*
 * Makes the activity's list visible and, 500 ms later, scrolls it back to its first row.
 */
package com.soltator.activities;

import android.view.View;

public final class EditWineListShowRunnable implements Runnable {

	public final EditWineForWineListActivity activity;

	public EditWineListShowRunnable(EditWineForWineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EditWineForWineListActivity activityRef = EditWineListShowRunnable.this.activity;
		activityRef.listView.setVisibility(View.VISIBLE);
		// postDelayed on the list queues the scroll on the UI thread, so setSelection(0) runs
		// after the list has been visible for half a second.
		activityRef.listView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				EditWineListShowRunnable.this.activity.listView.setSelection(0);
			}
		}, 500);
	}

}
