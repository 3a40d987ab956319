package animations

import android.view.View

// Short attention animations for the subscription confirmation pages.

/** Scales the view up by a tenth and back, twice. */
fun View.pulse() {
	animate().cancel()
	animate().scaleX(1.1f).scaleY(1.1f).setDuration(PULSE_STEP_MS).withEndAction {
		animate().scaleX(1f).scaleY(1f).setDuration(PULSE_STEP_MS).withEndAction {
			animate().scaleX(1.1f).scaleY(1.1f).setDuration(PULSE_STEP_MS).withEndAction {
				animate().scaleX(1f).scaleY(1f).setDuration(PULSE_STEP_MS)
			}
		}
	}
}

/** Lifts the view by a quarter of its height and lets it drop back. */
fun View.bounce() {
	animate().cancel()
	animate().translationY(-height / 4f).setDuration(BOUNCE_UP_MS).withEndAction {
		animate().translationY(0f).setDuration(BOUNCE_DOWN_MS)
			.setInterpolator(android.view.animation.BounceInterpolator())
	}
}

private const val PULSE_STEP_MS = 200L
private const val BOUNCE_UP_MS = 250L
private const val BOUNCE_DOWN_MS = 600L
