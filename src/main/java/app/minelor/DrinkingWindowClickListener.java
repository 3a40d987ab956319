/*
 * Click handler that opens the drinking-window dialog seeded with the stored from and to years,
 * hosted by the LogAdapter's activity, and then records an analytics event for the tap.
 */
package app.minelor;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import com.soltator.dialogfragments.DrinkingWindowDialogFragment;

import java.io.Serializable;

public final class DrinkingWindowClickListener implements View.OnClickListener {
    public final int fromYear;
    public final LogAdapter host;
    public final int toYear;

    public DrinkingWindowClickListener(LogAdapter host, int fromYear, int toYear) {
        this.host = host;
        this.fromYear = fromYear;
        this.toYear = toYear;
    }

    @Override
    public final void onClick(View it) {
        LogAdapter host = this.host;
        FragmentActivity mActivity = host.activity;
        FragmentManager fm = mActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // An existing dialog with this tag is removed in the same transaction, so a repeated tap
        // replaces it instead of adding a second; the back-stack entry lets Back dismiss it.
        Fragment prev = mActivity.getSupportFragmentManager().findFragmentByTag("DrinkingWindowDialogFragment");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        DrinkingWindowDialogFragment.newInstance(fromYear, toYear)
                .show(ft, "DrinkingWindowDialogFragment");
        // Logged with no data pairs, after show() has been requested.
        Analytics.getInstance().track(Analytics.Event.WINE_BUTTON_ADD_DRINKING_WINDOW, new Serializable[0]);
    }
}
