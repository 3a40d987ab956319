/*
 * A ViewPager page-change listener whose inherited callbacks all do nothing.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

public final class EmptyPageChangeListener extends ViewPager.SimpleOnPageChangeListener { }
