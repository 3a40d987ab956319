/*
 * Tells the user that a reorder failed and offers one button that opens the details screen for the
 * purchase in the "purchase_id" argument. onCreateDialog captures the id when it builds the
 * cancellable alert. The button's handler passes the id to openOrderDetails, which starts
 * OrderHistoryDetailsActivity for a result from this fragment.
 */
package com.soltator.elbevik.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;

import helpers.DateHolder;

import java.util.Date;

public class OrderHistoryReorderFailedDialogFragment extends DialogFragment
{
    public static final int DEFAULT_VALUE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final String purchaseId = getArguments().getString("purchase_id");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.order_history_reorder_failed_title);
        builder.setMessage(R.string.order_history_reorder_failed_message_overview);
        builder.setPositiveButton(R.string.order_history_open_details, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Read but not used
                Date date = DateHolder.date;
                openOrderDetails(purchaseId);
            }
        });
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Puts the id under the same "purchase_id" key that the dialog read. Because the fragment's
     * own startActivityForResult is called, the result for request code 4554 goes back to this
     * fragment rather than only to the activity.
     */
    private void openOrderDetails(String purchaseId)
    {
        Intent intent = new Intent(OrderHistoryReorderFailedDialogFragment.this.getActivity(), OrderHistoryDetailsActivity.class);
        intent.putExtra("purchase_id", purchaseId);
        startActivityForResult(intent, 4554);
    }
}
