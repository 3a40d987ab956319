package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageMarginTransformer implements ViewPager2.PageTransformer {

	/**
	 * Kept exactly as passed in, with no check or unit conversion.
	 */
	public final float margin;

	public PageMarginTransformer(float margin) {
		this.margin = margin;
	}

	/**
	 * Pulls each page towards the current one by the margin per page of distance, so the
	 * neighbouring cards peek in at the sides (position -1 is the page left of the current one).
	 */
	@Override
	public void transformPage(View page, float position) {
		page.setTranslationX(-margin * position);
	}
}
