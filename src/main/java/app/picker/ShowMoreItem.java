/*
 * Renders a show-more row for one country and, on click, opens AllRegionalStylesForCountry for
 * that country code. The activity is held through a weak reference, so the item does not keep it
 * from being released.
 */
package app.picker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.activities.AllRegionalStylesForCountry;
import com.soltator.activities.AllWinesStylesActivity;

import java.lang.ref.WeakReference;

import soltator.web.app.R;

public final class ShowMoreItem implements FollowingListItem, View.OnClickListener {
    public final WeakReference<AllWinesStylesActivity> activityRef;
    public final String countryCode;

    public ShowMoreItem(AllWinesStylesActivity activity, String countryCode) {
        this.activityRef = new WeakReference<>(activity);
        this.countryCode = countryCode;
    }

    @Override
    public final int getViewType() {
        // View type 3 marks the show-more layout.
        return 3;
    }

    @Override
    public final boolean isEnabled() {
        // Reported as disabled; clicks are handled by the listener set on the row view instead.
        return false;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_more_allwinestyle, parent, false);
            ShowMoreHolder holder = new ShowMoreHolder();
            holder.showMoreView = (TextView) convertView.findViewById(R.id.show_more);
            convertView.setTag(holder);
        } else {
            ShowMoreHolder holder = (ShowMoreHolder) convertView.getTag();
        }
        // The listener is set on every call so a reused view opens this item's country.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        WeakReference<AllWinesStylesActivity> r = this.activityRef;
        // A cleared reference means the activity is gone, so the click is ignored.
        if (r == null || r.get() == null) {
            return;
        }
        AllWinesStylesActivity activity = r.get();
        Intent intent = new Intent(activity, AllRegionalStylesForCountry.class);
        // Passes the country code under the countryCode extra key.
        intent.putExtra("countryCode", this.countryCode);
        activity.startActivity(intent);
    }

    public static final class ShowMoreHolder {
        public TextView showMoreView;
    }
}
