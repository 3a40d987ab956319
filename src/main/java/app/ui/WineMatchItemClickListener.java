/*
 * Reacts to a tap on a wine-list match. It enables Previous only if an earlier match has a
 * vintage, and Next only if a later one does. It stores the selection and shows it after a short
 * delay.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.jsonModels.MenuScanMatch;

public final class WineMatchItemClickListener implements AdapterView.OnItemClickListener {
    public final WineListResultActivity activity;

    public WineMatchItemClickListener(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WineListResultActivity activity = this.activity;
        boolean hasPrevious = false;
        // Position 0 never enables Previous. Otherwise the scan stops at the first earlier match
        // with a vintage. Example: matches [none, vintage, none] tapped at 2 finds index 1, so
        // Previous is enabled.
        if (position != 0) {
            if (activity.matches != null) {
                int i = 0;
                while (true) {
                    if (i >= position) {
                        break;
                    } else if (activity.matches.get(i).getVintage() != null) {
                        hasPrevious = true;
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                Log.w("WineListResultActivity", "Something is wrong - there are no matches !");
            }
            if (hasPrevious) {
                activity.setPreviousEnabled(true);
            } else {
                activity.setPreviousEnabled(false);
            }
        } else {
            activity.setPreviousEnabled(false);
        }
        // Tapping the last position disables Next without scanning. Otherwise any later match with
        // a vintage enables it; for example, index 3 holding a vintage enables Next from position
        // 1.
        if (position != this.activity.matches.size() - 1) {
            boolean hasNext = false;
            for (int i2 = position + 1; i2 < this.activity.matches.size(); i2++) {
                if (this.activity.matches.get(i2).getVintage() != null) {
                    hasNext = true;
                }
            }
            if (hasNext) {
                this.activity.setNextEnabled(true);
            } else {
                this.activity.setNextEnabled(false);
            }
        } else {
            this.activity.setNextEnabled(false);
        }
        // With a single match, both buttons are disabled whatever the earlier checks found.
        if (this.activity.matches.size() == 1) {
            this.activity.setPreviousEnabled(false);
            this.activity.setNextEnabled(false);
        }
        this.activity.selectedPosition = position;
        this.activity.selectedMatch = (MenuScanMatch) adapterView.getItemAtPosition(position);
        // The selected position and match are stored first, so showSelectedMatch sees them when
        // the view runs it 500 ms later.
        view.postDelayed(() -> this.activity.showSelectedMatch(), 500);
    }
}
