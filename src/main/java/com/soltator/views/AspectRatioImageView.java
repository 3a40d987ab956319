/*
 * An ImageView that, when enabled, measures normally and then derives one side from the other. The
 * dominant side keeps its measured size and the other becomes that size times aspectRatio. The
 * ratio, the switch and the dominant side come from XML attributes, defaulting to 1.0, off and
 * width, and each setter asks for a new layout.
 */
package com.soltator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

	/**
	 * Allowed values of dominantMeasurement. With width dominant the ratio is height over width;
	 * with height dominant it is width over height.
	 */
	public static final int MEASUREMENT_WIDTH = 0;
	public static final int MEASUREMENT_HEIGHT = 1;

	private static final float DEFAULT_ASPECT_RATIO = 1.0f;
	private static final boolean DEFAULT_ASPECT_RATIO_ENABLED = false;
	private static final int DEFAULT_DOMINANT_MEASUREMENT = MEASUREMENT_WIDTH;

	private float aspectRatio;
	private boolean aspectRatioEnabled;
	private int dominantMeasurement;

	public AspectRatioImageView(final Context context) {
		this(context, null);
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public boolean getAspectRatioEnabled() {
		return aspectRatioEnabled;
	}

	public int getDominantMeasurement() {
		return dominantMeasurement;
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Runs first so getMeasuredWidth and getMeasuredHeight hold the normal result that the
		// ratio scales.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!aspectRatioEnabled) {
			return;
		}

		int newWidth;
		int newHeight;

		switch (dominantMeasurement) {
			case MEASUREMENT_WIDTH:
				newWidth = getMeasuredWidth();
				// Example: measured width 333 with ratio 0.5 gives height 166, as the cast drops
				// the fraction.
				newHeight = (int) (newWidth * aspectRatio);
				break;

			case MEASUREMENT_HEIGHT:
				newHeight = getMeasuredHeight();
				newWidth = (int) (newHeight * aspectRatio);
				break;

			default:
				// Reached when an XML value other than 0 or 1 was read, since only the setter
				// validates.
				throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);
		}

		setMeasuredDimension(newWidth, newHeight);
	}

	public void setAspectRatio(final float aspectRatio) {
		this.aspectRatio = aspectRatio;

		// While disabled the ratio is only stored; it takes effect when enabling calls
		// requestLayout.
		if (aspectRatioEnabled) {
			requestLayout();
		}
	}

	public void setAspectRatioEnabled(final boolean aspectRatioEnabled) {
		this.aspectRatioEnabled = aspectRatioEnabled;

		requestLayout();
	}

	public void setDominantMeasurement(final int dominantMeasurement) {
		if ((dominantMeasurement != MEASUREMENT_WIDTH) && (dominantMeasurement != MEASUREMENT_HEIGHT)) {
			throw new IllegalArgumentException("Invalid measurement type.");
		}
		this.dominantMeasurement = dominantMeasurement;

		requestLayout();
	}

	public AspectRatioImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
		aspectRatio = array.getFloat(R.styleable.AspectRatioImageView_aspectRatio, DEFAULT_ASPECT_RATIO);
		aspectRatioEnabled = array.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, DEFAULT_ASPECT_RATIO_ENABLED);
		dominantMeasurement = array.getInt(R.styleable.AspectRatioImageView_dominantMeasurement,DEFAULT_DOMINANT_MEASUREMENT);
		array.recycle();
	}
}
