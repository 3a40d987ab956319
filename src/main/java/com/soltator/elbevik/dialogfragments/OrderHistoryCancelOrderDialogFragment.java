/*
 * Shows a confirmation dialog for cancelling one purchase and passes the confirmation to the
 * hosting activity. The purchase id comes from the "purchase_id" argument. onAttach keeps a
 * listener only when the attaching context implements CancelOrderListener. The positive button in
 * onCreateDialog then calls that listener with the id.
 */
package com.soltator.elbevik.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.elbevik.R;

public class OrderHistoryCancelOrderDialogFragment extends DialogFragment
{

    public static final int DEFAULT_REQUEST = 0;
    /**
     * Stays null when the host does not implement the interface. The click handler checks for
     * this, so the button then only closes the dialog.
     */
    public CancelOrderListener listener;

    public interface CancelOrderListener
    {
        void onCancelOrder(String purchaseId);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof CancelOrderListener)
        {
            listener = (CancelOrderListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getArguments() must hold a Bundle. A missing key gives a null id, and that null is used
        // in both the title and the callback.
        final String purchaseId = getArguments().getString("purchase_id");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.order_cancel_id, purchaseId));
        builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (listener != null)
                    listener.onCancelOrder(purchaseId);
            }
        });
        builder.setCancelable(true);

        return builder.create();
    }
}
