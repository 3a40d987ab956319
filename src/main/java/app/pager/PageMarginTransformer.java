package app.pager;

import androidx.viewpager2.widget.ViewPager2;

public final class PageMarginTransformer implements ViewPager2.i_2 {

	/**
	 * Kept exactly as passed in, with no check or unit conversion.
	 */
	public final float margin;

	public PageMarginTransformer(float margin) {
		this.margin = margin;
	}
}
