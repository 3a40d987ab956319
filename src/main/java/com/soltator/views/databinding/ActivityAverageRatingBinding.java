/*
 * Binds the average-rating layout: a RelativeLayout root with a close image, a page indicator and
 * a custom view pager. The inflate methods create the layout and defer to bind, which resolves the
 * three child views and constructs an immutable holder. The popup field is the root layout itself
 * rather than a separately found child.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.ViewFinder;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.views.MyAverageViewPager;
import com.soltator.views.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityAverageRatingBinding implements ViewBinding {
    public final ImageView close;
    public final CirclePageIndicator indicator;
    public final RelativeLayout popup;
    private final RelativeLayout rootView;
    public final MyAverageViewPager viewPager;

    private ActivityAverageRatingBinding(RelativeLayout rootView2, ImageView close2, CirclePageIndicator indicator2, RelativeLayout popup2, MyAverageViewPager viewPager2) {
        this.rootView = rootView2;
        this.close = close2;
        this.indicator = indicator2;
        this.popup = popup2;
        this.viewPager = viewPager2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAverageRatingBinding inflate(LayoutInflater layoutInflater) {
        // The one-argument form passes a null parent and never attaches.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAverageRatingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps attachment under this method's
        // control; attachToParent with a null viewGroup would throw.
        View inflate = layoutInflater.inflate(R.layout.activity_average_rating, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityAverageRatingBinding bind(View rootView2) {
        // Lookups run in the order close, indicator, viewPager, and id is reassigned before each,
        // so the exception message names whichever was missing first.
        int id = R.id.close;
        ImageView imageView = (ImageView) ViewFinder.findChildView(id, rootView2);
        if (imageView != null) {
            id = R.id.indicator;
            CirclePageIndicator circlePageIndicator = (CirclePageIndicator) ViewFinder.findChildView(id, rootView2);
            if (circlePageIndicator != null) {
                // No lookup is made for the popup: the root is cast and later passed as both
                // rootView and popup, so getRoot() and popup return the same object.
                RelativeLayout relativeLayout = (RelativeLayout) rootView2;
                id = R.id.viewPager;
                MyAverageViewPager myAverageViewPager = (MyAverageViewPager) ViewFinder.findChildView(id, rootView2);
                if (myAverageViewPager != null) {
                    return new ActivityAverageRatingBinding(relativeLayout, imageView, circlePageIndicator, relativeLayout, myAverageViewPager);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
