/*
 * Static campaign helpers that share no state of their own and read only application preferences,
 * the config manager and the login state. pulseView scales a view from 1.0 to 1.1 over one second
 * with a bounce, tinting a ripple background with its ripple color for the duration.
 * shouldShowOnboardingCampaign decides whether the onboarding campaign may appear, and
 * getCampaignStage maps preferences and the user's vintage count to stage 1, 2 or 3.
 */
package app.campaign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.animation.BounceInterpolator;

import app.ui2.AppConfigManager;
import app.ui2.FeatureFlag;
import app.ui2.UserVintageUtils;

import com.soltator.CoreApplication;

import java.lang.reflect.Field;
import java.util.Calendar;

import network2.ApiClient;
import androidx.core.graphics.drawable.DrawableCompat;

public final class CampaignUtils {
	public static void pulseView(final View view, final AnimationEndListener animationEndListener) {
		Drawable background = view.getBackground();
		if (background instanceof RippleDrawable) {
			Drawable.ConstantState constantState = ((RippleDrawable) background).getConstantState();
			try {
				// Read the ripple color through reflection to tint the background while pulsing
				Field declaredField = constantState.getClass().getDeclaredField("mColor");
				declaredField.setAccessible(true);
				// A missing field, a null state or color, or a non-ColorStateList value all land
				// in the empty catch, so the pulse still runs, just untinted.
				int defaultColor = ((ColorStateList) declaredField.get(constantState)).getDefaultColor();
				DrawableCompat.setTint(view.getBackground(), defaultColor);
			} catch (Exception unused2) {
			}
		}
		Keyframe ofFloat = Keyframe.ofFloat(0.0f, 1.0f);
		// Fraction 0 holds scale 1.0 and fraction 1 holds 1.1; the bounce interpolator on the end
		// keyframe shapes the whole segment toward it.
		Keyframe ofFloat2 = Keyframe.ofFloat(1.0f, 1.1f);
		ofFloat2.setInterpolator(new BounceInterpolator());
		ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofKeyframe("scaleX", ofFloat, ofFloat2),
				PropertyValuesHolder.ofKeyframe("scaleY", ofFloat, ofFloat2));
		ofPropertyValuesHolder.setDuration(1000);
		ofPropertyValuesHolder.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				// Clearing the tint list runs whether or not a tint was applied above;
				// onAnimationEnd also fires if the animator is cancelled, so the callback still
				// runs then.
				DrawableCompat.setTintList(view.getBackground(), null);
				animationEndListener.run();
			}
		});
		ofPropertyValuesHolder.start();
	}

	/**
	 * True only when signals are enabled, "shop_onboarding" is 1, the user is logged out, the
	 * campaign is not completed, and no future snooze time is stored.
	 */
	public static boolean shouldShowOnboardingCampaign() {
		boolean z = false;
		if (SignalManager.getInstance().enabled) {
			AppConfigManager instance = AppConfigManager.getInstance();
			FeatureFlag worthTastingAgain = FeatureFlag.worth_tasting_again;
			if (instance.getLong("shop_onboarding") == 1L && !ApiClient.isLoggedIn()
					&& !CoreApplication.instance.getPreferences().getBoolean("onboarding campaign completed", false)) {
				// The inner test yields 1 only for a stored time later than now: a time one hour
				// ahead keeps z false, while an absent key or a past time lets z become true.
				if ((CoreApplication.instance.getPreferences().contains("hide onboarding campaign until") && CoreApplication.instance.getPreferences().getLong("hide onboarding campaign until", 0) > Calendar.getInstance().getTimeInMillis() ? 1 : 0) == 0) {
					z = true;
				}
			}
		}
		return z;
	}

	public static int getCampaignStage() {
		// "show_usp_campaign" defaults to true, so a missing key does not force stage 1; either
		// switch-off or the hide flag does.
		if (!CoreApplication.instance.getPreferences().getBoolean("show_usp_campaign", true) || CoreApplication.instance.getPreferences().getBoolean("hide onboarding campaign", false)) {
			return 1;
		}
		// Example: 4 vintages and no cart flag gives 3; 5 vintages or the cart flag set gives 2.
		return UserVintageUtils.countByUser(CoreApplication.getCurrentUserId()) >= 5 || CoreApplication.instance.getPreferences().getBoolean("onboarding shopping cart", false) ? 2 : 3;
	}

	/**
	 * Called by pulseView only after the background tint has been cleared.
	 */
	public interface AnimationEndListener {
		void run();
	}
}
