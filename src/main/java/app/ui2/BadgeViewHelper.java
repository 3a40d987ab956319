/*
 * Writes a count into the view's badge text, showing "99+" above 99, and makes the badge visible
 * with an optional bounce animation, or hides it for zero or negative counts.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltator.views.R;

public class BadgeViewHelper {

    /**
     * Set badge count to view
     */
    public static void setBadgeCount(final long pBadgeCount, @NonNull final View pView, boolean pShouldAnimate) {

        // The badge must be a child with id badge inside pView; without one, only an error is
        // logged and nothing changes.
        TextView textView = (TextView) pView.findViewById(R.id.badge);
        if (textView == null) {
            Log.e("i", "No badge view defined!");
            return;
        }

        if (pBadgeCount > 0) {
            // Example: 150 shows "99+" and 7 shows "7".
            if (pBadgeCount > 99) {
                textView.setText("99+");
            } else {
                textView.setText(String.valueOf(pBadgeCount));
            }
            textView.setVisibility(View.VISIBLE);
            if (pShouldAnimate) {
                Animation anim = AnimationUtils.loadAnimation(textView.getContext(), R.anim.badge_up_down);
                textView.startAnimation(anim);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
