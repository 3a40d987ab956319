/*
 * Shows a report-submitted confirmation inside a bottom sheet. The screen closes through
 * supportFinishAfterTransition in three ways: when the sheet is swiped to hidden, when the
 * clickable container is tapped, or when done is pressed.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

public class ReportSubmittedActivityWithBottomSheetBehaviour extends BaseActivity
{

	public static final int UNSET_CODE = 0;

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_report_submitted_with_bottom_sheet_behaviour );

		// Sets the status bar to transparent.
		getWindow().setStatusBarColor( ContextCompat.getColor(getBaseContext(), android.R.color.transparent) );

		View bottomSheet = findViewById(R.id.container);

		BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback()
		{
			@Override
			public void onStateChanged(View bottomSheet, int newState)
			{
				// Only the hidden state finishes the activity; dragging between expanded and
				// collapsed leaves it open.
				if (newState == BottomSheetBehavior.STATE_HIDDEN)
					supportFinishAfterTransition();
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset)
			{
			}
		};

		// Attaches the callback to the container's bottom sheet behaviour, which requires that
		// view to carry a BottomSheetBehavior in the layout.
		BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
		behavior.addBottomSheetCallback(bottomSheetCallback);

		findViewById( R.id.clickable_container ).setOnClickListener( v -> supportFinishAfterTransition() );
		findViewById(R.id.done).setOnClickListener( v -> supportFinishAfterTransition() );
	}
}
