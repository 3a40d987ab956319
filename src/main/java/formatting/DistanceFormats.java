package formatting;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import soltator.web.app.R;

/** Distance texts of place rows: miles and yards for US customers, kilometres and metres else. */
public final class DistanceFormats {

    private DistanceFormats() {
    }

    /**
     * Shows the distance (and the street after it, when there is one), or hides the view when
     * the distance is not known (0 or less). Up to 1000 m the distance is rounded up to the next
     * ten metres (437 gives 440).
     */
    public static void setDistanceText(TextView view, long distanceMeters, String street, boolean usCustomer) {
        if (distanceMeters <= 0L) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Resources resources = view.getResources();
        String distanceText;
        if (distanceMeters > 1000L) {
            distanceText = usCustomer
                    ? resources.getString(R.string.mi, String.valueOf(Math.round(distanceMeters * 0.000621371)))
                    : resources.getString(R.string.km, String.valueOf(distanceMeters / 1000L));
        } else {
            long roundedMeters = (distanceMeters + 9L) / 10L * 10L;
            distanceText = usCustomer
                    ? String.format(resources.getString(R.string.x_yd), (double) roundedMeters * 1.09361)
                    : String.format(resources.getString(R.string.x_m), roundedMeters);
        }
        if (!TextUtils.isEmpty(street)) {
            view.setText(resources.getString(R.string.distance_to_address_placeholder_medium, distanceText, street));
        } else {
            view.setText(resources.getString(R.string.date_location_price_placeholder_medium_1, distanceText));
        }
    }
}
