/*
 * Shows a dialog titled with a winery's name. When the winery's id loads a row from the local
 * database, the dialog also shows a text built from its winemaker, address and description. The id
 * and name travel in the arguments bundle, so a dialog recreated through the empty constructor
 * finds them again in onCreateDialog.
 */
package app.minelor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Winery;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * "More about" a winery: what is stored of it locally (winemaker, address, description) under its
 * name. A winery not stored shows its name only.
 */
public final class MoreAboutWineryDialog extends DialogFragment {
    public static final String TAG = "MoreAboutWineryDialog";

    /**
     * Lets the fragment be recreated without arguments of its own; the bundle set by the other
     * constructor is read back in onCreateDialog.
     */
    public MoreAboutWineryDialog() {
    }

    public MoreAboutWineryDialog(Long wineryId, String name) {
        Bundle args = new Bundle();
        // A null id is left out of the bundle, and the containsKey check then skips the database
        // lookup.
        if (wineryId != null) {
            args.putLong("winery_id", wineryId);
        }
        args.putString("name", name);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // An id with no stored winery also gives a null message, so only the title shows.
        Winery winery = args.containsKey("winery_id")
                ? DatabaseHelper.getDaoSession().getWineryDao().load(args.getLong("winery_id")) : null;
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("name"))
                .setMessage(winery != null ? describe(winery) : null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** One paragraph per known fact: winemaker, address, description; unknown ones are left out. */
    public final String describe(Winery winery) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(winery.getWinemaker())) {
            text.append(getString(R.string.winemaker_space, winery.getWinemaker()));
        }
        Address address = winery.getAddress();
        if (address != null) {
            StringBuilder line = new StringBuilder();
            // Non-empty parts are joined with commas in this order; for example, a street, zip and
            // city with the other parts empty give "street, zip, city".
            for (String part : new String[]{address.street, address.street2, address.zip, address.city, address.country}) {
                if (!TextUtils.isEmpty(part)) {
                    if (line.length() > 0) line.append(", ");
                    line.append(part);
                }
            }
            if (line.length() > 0) {
                // A blank line separates paragraphs, added only when something came before.
                if (text.length() > 0) text.append("\n\n");
                text.append(getString(R.string.address)).append(": ").append(line);
            }
        }
        if (!TextUtils.isEmpty(winery.getDescription())) {
            if (text.length() > 0) text.append("\n\n");
            // The stored description is parsed as HTML, and appending the result to a
            // StringBuilder keeps only its characters, so the returned string carries no styling.
            text.append(android.text.Html.fromHtml(winery.getDescription(), android.text.Html.FROM_HTML_MODE_LEGACY));
        }
        // With no known facts this returns an empty string.
        return text.toString();
    }
}
