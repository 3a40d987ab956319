/*
 * Handles picking a year in the vintage list. It marks the tapped row with a check, saves the year
 * to preferences and updates the adapter's selection. With a selectedVintage, it shows a
 * non-cancelable progress dialog and asks the backend to create that wine's vintage for the year,
 * handing the dialog to VintageSaveCallback to dismiss. Without one, it returns the year, local
 * wine id and wine type as an OK result and closes.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltator.activities.SelectVintageActivity;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Call;
import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class VintageYearClickListener implements AdapterView.OnItemClickListener {

    public final SelectVintageActivity activity;

    public VintageYearClickListener(SelectVintageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedYear = (String) parent.getItemAtPosition(position);
        SelectVintageActivity activity = this.activity;
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_checkmark);
        // The row may lack txtVintage, in which case no check drawable is set on it.
        TextView txtVintage = (TextView) view.findViewById(R.id.txtVintage);
        if (txtVintage != null) {
            txtVintage.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        // Concatenating with an empty string stores the text "null" if the list item is null.
        activity.winePrefs.edit().putString("vintage_year", "" + selectedYear).apply();
        activity.vintageAdapter.selectedVintage = selectedYear;
        activity.vintageAdapter.notifyDataSetChanged();
        if (activity.selectedVintage != null) {
            ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage(activity.getString(R.string.loading_dot));
            // Not cancelable, so only the callback's dismiss closes it.
            progress.setCancelable(false);
            progress.show();

            Call<VintageBackend> call = activity.apiService.createNewVintage(activity.selectedVintage.getWine_id(), selectedYear, new CreateNewVintageBody());
            call.enqueue(new VintageSaveCallback(activity, progress));
        } else {
            final Intent intent = new Intent();
            intent.putExtra("vintage_year", selectedYear);
            intent.putExtra("local_wine_id", activity.localWineId);
            intent.putExtra("wine_type", activity.wineType);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.supportFinishAfterTransition();
        }
    }
}
