package com.soltator.checkout;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user type free delivery instructions. The text given in "delivery_instructions_text"
 * is shown for editing; saving hands the new text to the host activity, which must implement
 * {@link DeliveryInstructionsListener}.
 */
public class AddDeliveryInstructionsDialogFragment extends DialogFragment {

    /** The screen that receives the instructions once they are saved. */
    public interface DeliveryInstructionsListener {
        void setDeliveryInstructions(String deliveryInstruction);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setHint(R.string.delivery_instructions);
        Bundle arguments = getArguments();
        if (arguments != null && savedInstanceState == null) {
            input.setText(arguments.getString("delivery_instructions_text"));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delivery_instructions)
                .setView(input)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    if (getActivity() instanceof DeliveryInstructionsListener) {
                        ((DeliveryInstructionsListener) getActivity()).setDeliveryInstructions(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
