package app.minelor;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows a description in full (a winery's, for example) under its title; the card shows only its
 * first lines.
 */
public final class ExpandDescriptionDialogFragment extends DialogFragment {
    public static final String TAG = "ExpandDescriptionDialogFragment";

    /** Opens the full description over the activity; the styled text keeps its spans. */
    public static void show(FragmentActivity activity, String title, CharSequence description) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putCharSequence("description", description);
        ExpandDescriptionDialogFragment fragment = new ExpandDescriptionDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getCharSequence("description"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
