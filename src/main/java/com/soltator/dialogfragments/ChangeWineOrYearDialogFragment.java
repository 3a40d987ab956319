package com.soltator.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import soltator.web.app.R;

/**
 * Asks whether the matched wine or only its year is wrong, and hands the answer to the hosting
 * screen. The id in the "wine" argument (a quick comparison's id; absent for the wine list
 * result) goes along with the answer.
 */
public class ChangeWineOrYearDialogFragment extends DialogFragment {

    /** A host that corrects a quick comparison: the id is the comparison's. */
    public interface WineOrYearListener {
        void onChangeWine(long id);

        void onSelectVintage(long id);
    }

    /** A host that corrects the scanned wine list's selected match. */
    public interface Listener {
        /** The wine is wrong: a different wine is picked. */
        void onVintageSelected(long vintageId);

        /** Only the year is wrong: another vintage of the wine is picked. */
        void openSelectVintage(long vintageId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long id = getArguments() != null ? getArguments().getLong("wine", -1L) : -1L;
        CharSequence[] choices = {getString(R.string.change_wine), getString(R.string.change_year)};
        return new AlertDialog.Builder(requireContext())
                .setItems(choices, (dialog, which) -> {
                    FragmentActivity host = getActivity();
                    boolean changeWine = which == 0;
                    if (host instanceof WineOrYearListener) {
                        if (changeWine) {
                            ((WineOrYearListener) host).onChangeWine(id);
                        } else {
                            ((WineOrYearListener) host).onSelectVintage(id);
                        }
                    } else if (host instanceof Listener) {
                        if (changeWine) {
                            ((Listener) host).onVintageSelected(id);
                        } else {
                            ((Listener) host).openSelectVintage(id);
                        }
                    }
                })
                .create();
    }
}
