package app.ui;

import android.content.Intent;
import android.view.View;
import com.soltator.SingleClickListener;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ExplainUserPricePopupActivity;

/**
 * Opens the explanation of prices the app's users paid when the view is clicked.
 */
public final class UserPriceClickListener extends SingleClickListener {
    public final VintageDetailsActivity activity;

    public UserPriceClickListener(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View view) {
        activity.startActivity(new Intent(activity.getBaseContext(), ExplainUserPricePopupActivity.class));
    }
}
