/*
 * Counts down to an expiry and shows the time left in three number fields with three unit labels.
 * When the countdown ends it hides a container view. Under one day the fields read hours, minutes
 * and seconds; from one day on they read days, hours and minutes. Exceptions from the view updates
 * are sent to Crashlytics instead of propagating.
 */
package app.minelor;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

public final class CommentCountdownTimer extends CountDownTimer {
    public final View container;
    public final TextView dayText, hourText, minuteText, firstUnitText, secondUnitText, thirdUnitText;

    public CommentCountdownTimer(long j, TextView dayText, TextView hourText, TextView minuteText, TextView firstUnitText, TextView secondUnitText, TextView thirdUnitText, View view) {
        // The first argument is the total countdown length in milliseconds, and 13 is the tick
        // interval in milliseconds given to CountDownTimer.
        super(j, 13);
        this.dayText = dayText;
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.firstUnitText = firstUnitText;
        this.secondUnitText = secondUnitText;
        this.thirdUnitText = thirdUnitText;
        this.container = view;
    }

    /**
     * Pads 0 through 9 to two digits, so 7 gives "07". Values of 10 and above, and negative
     * values, are returned unchanged.
     */
    public static String formatTwoDigits(long j) {
        if (j >= 0 && j < 10) {
            return "0" + j;
        }
        return Long.toString(j);
    }

    @Override
    public void onFinish() {
        try {
            this.container.setVisibility(View.GONE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onTick(long j) {
        try {
            // Converts the remaining milliseconds into cumulative seconds, minutes, hours and
            // days, and the % operations below take each unit's remainder. Example: 90,061,000 ms
            // gives j2 = 90,061 s, j3 = 1,501 min, j4 = 25 h and j5 = 1 day, so the day branch
            // shows "01", "01" and "01".
            long j2 = j / 1000;
            long j3 = j2 / 60;
            long j4 = j3 / 60;
            long j5 = j4 / 24;
            // Below one full day the fields shift down one unit, so dayText holds hours and
            // minuteText holds seconds.
            if (j5 < 1) {
                this.dayText.setText(formatTwoDigits(j4 % 24));
                this.hourText.setText(formatTwoDigits(j3 % 60));
                this.minuteText.setText(formatTwoDigits(j2 % 60));
                // Exactly 1 hour uses the singular label; any other value, including 0, uses the
                // plural.
                if (j4 == 1) {
                    this.firstUnitText.setText(R.string.wine_page_offer_expiry_time_unit_hour);
                } else {
                    this.firstUnitText.setText(R.string.wine_page_offer_expiry_time_unit_hours);
                }
                this.secondUnitText.setText(R.string.wine_page_offer_expiry_time_unit_min);
                this.thirdUnitText.setText(R.string.wine_page_offer_expiry_time_unit_sec);
            } else {
                this.dayText.setText(formatTwoDigits(j5));
                this.hourText.setText(formatTwoDigits(j4 % 24));
                this.minuteText.setText(formatTwoDigits(j3 % 60));
                if (j5 == 1) {
                    this.firstUnitText.setText(R.string.wine_page_offer_expiry_time_unit_day);
                } else {
                    this.firstUnitText.setText(R.string.wine_page_offer_expiry_time_unit_days);
                }
                // The hour label follows the displayed remainder j4 % 24, not the total number of
                // hours.
                if (j4 % 24 == 1) {
                    this.secondUnitText.setText(R.string.wine_page_offer_expiry_time_unit_hour);
                } else {
                    this.secondUnitText.setText(R.string.wine_page_offer_expiry_time_unit_hours);
                }
                this.thirdUnitText.setText(R.string.wine_page_offer_expiry_time_unit_min);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
