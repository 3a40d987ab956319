/*
 * Shows temperature-control information in a bottom sheet with a transparent background. A
 * read-more link in the sheet opens a further info page. onCreate sets the style before the dialog
 * exists, and setupDialog then inflates the layout into the dialog and wires up the link.
 */
package com.soltator.elbevik.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.SingleClickListener;
import com.soltator.elbevik.R;

import support.LabelScanManager;

public class TemperatureControlInfoFragment extends BottomSheetDialogFragment
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This has to run in onCreate, before the dialog is created, or the style and theme are
        // not applied.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.temperature_control_info, null);
        dialog.setContentView(contentView);

        View readMoreView = contentView.findViewById(R.id.read_more);
        readMoreView.setOnClickListener(new SingleClickListener(2000L)
        {
            @Override
            public void onSingleClick(View v)
            {
                // The activity is fetched when the link is clicked, not when the sheet is set up,
                // so it is null if the sheet has already been detached by then.
                FragmentActivity activity = getActivity();
                LabelScanManager.openInfoPage(activity, 5);
            }
        });
    }
}
