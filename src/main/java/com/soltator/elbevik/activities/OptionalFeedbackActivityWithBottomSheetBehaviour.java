/*
 * Bottom-sheet screen with a single feedback text field and a done button. onCreate makes the
 * status bar transparent and finishes the activity when the sheet is swiped to hidden. It then
 * focuses the input and hands the done click to a ClickDispatcher built from this activity and the
 * code 24.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import app.minelor.ClickDispatcher;

public class OptionalFeedbackActivityWithBottomSheetBehaviour extends BaseActivity
{
    public final static int DEFAULT_INT = 0;

    public EditText feedbackInput;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_feedback_with_bottom_sheet_behaviour);

        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        final View mView = findViewById(R.id.container);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mView);
        bottomSheetBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback()
                {
                    @Override
                    public final void onStateChanged(View bottomSheet, int newState)
                    {
                        // Hiding the sheet counts as dismissal and ends the activity.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        {
                            supportFinishAfterTransition();
                        }
                    }

                    @Override
                    public final void onSlide(View bottomSheet, float slideOffset)
                    {
                    }
                }
        );

        feedbackInput = findViewById(R.id.feedback);

        // Focus goes to the input at once, so typing can start as soon as the sheet opens.
        feedbackInput.requestFocus();

        findViewById(R.id.done).setOnClickListener(new ClickDispatcher(this, 24));
    }
}
