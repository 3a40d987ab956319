/*
 * Language picker built from the keys of LanguageHelper.LANGUAGE_RESOURCE_IDS. The current code is
 * read from the localeCode preference and falls back to en when unset or unsupported.
 * VintageAdapter receives that code to mark the current row. Picking a different code updates the
 * adapter mark and saves the new code under the same key; picking the current one changes nothing.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapters.VintageAdapter;

import com.soltator.CoreApplication;
import com.soltator.LanguageHelper;

import java.util.ArrayList;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

public class SelectLanguageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * localeNames and localeCodes are parallel: index i in both refers to the same language, so a
     * tapped row index maps straight to its code.
     */
    public final ArrayList<String> localeNames = new ArrayList<>();
    public final ArrayList<String> localeCodes = new ArrayList<>();
    public String currentLocale;
    public VintageAdapter adapter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dismiss();
        // BUTTON_NEGATIVE is -2, and row positions are never negative, so Cancel never indexes the
        // lists.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            String locale = localeCodes.get(which);
            // TextUtils.equals tolerates nulls. With current en and a pick of fr, the new value is
            // stored; picking en again does nothing.
            if (!TextUtils.equals(locale, currentLocale)) {
                adapter.selectedVintage = locale;
                adapter.notifyDataSetChanged();
                SharedPreferences prefs = CoreApplication.instance.getPreferences();
                // apply writes the preference asynchronously and does not report failure.
                prefs.edit().putString("localeCode", locale).apply();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log("SelectLanguageDialogFragment");

        // Rows follow the map's iteration order, which sets both the list order and the index
        // mapping.
        for (Map.Entry<String, ?> entry : LanguageHelper.LANGUAGE_RESOURCE_IDS.entrySet()) {
            localeNames.add(LanguageHelper.getLanguageName(getContext(), entry.getKey()));
            localeCodes.add(entry.getKey());
        }

        SharedPreferences pref = CoreApplication.instance.getPreferences();
        currentLocale = pref.getString("localeCode", "en");

        // An unsupported stored code is replaced only in memory, so the adapter marks a row that
        // actually exists.
        if (!LanguageHelper.LANGUAGE_RESOURCE_IDS.containsKey(currentLocale))
            currentLocale = "en";

        adapter = new VintageAdapter(getActivity(), currentLocale, localeNames, localeCodes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_language);

        builder.setAdapter(adapter, this);

        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }
}
