/*
 * Returns a chosen winery to the activity that opened the picker. A tap puts the winery id into a
 * result Intent under "arg_winery_id", marks the result as OK and closes the hosting activity,
 * running its shared-element exit transition if one is set.
 */
package app.viewmodels;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Winery;
import android.app.Activity;

public final class WineryPickClickListener implements View.OnClickListener {

    public final Winery        winery;
    /**
     * Held as a FragmentActivity, though the constructor only accepts an AppCompatActivity.
     */
    public final FragmentActivity activity;

    public WineryPickClickListener(Winery winery2, AppCompatActivity appCompatActivity) {
        this.winery = winery2;
        this.activity = appCompatActivity;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("arg_winery_id", this.winery.getId());
        FragmentActivity appCompatActivity = this.activity;
        // The result is set before finishing so the caller receives it.
        appCompatActivity.setResult(Activity.RESULT_OK, intent);
        appCompatActivity.supportFinishAfterTransition();
    }
}
