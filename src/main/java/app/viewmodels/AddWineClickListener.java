/*
 * Click handler that opens EditWineActivity with the "arg_add_wine" extra set to true, then
 * finishes the activity it was built with.
 */
package app.viewmodels;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.soltator.usercorrections.activities.EditWineActivity;

public final class AddWineClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public AddWineClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }
    @Override public final void onClick(final View v) {
        Intent i = new Intent(activity, EditWineActivity.class);
        i.putExtra("arg_add_wine", true);
        activity.startActivity(i);
        // Finishing after the editor starts closes this screen and runs any shared-element exit
        // transition, so going back from the editor does not return here.
        activity.supportFinishAfterTransition();
    }
}
