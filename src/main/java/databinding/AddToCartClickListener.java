/*
 * Holds views of one row that a caller has already found. Unlike the inflated bindings, it has no
 * inflate or bind, so whoever builds it must look up every view and pass it in. Nothing is
 * checked, so a null argument stays null in its field.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.FancyPriceView;

/**
 * Holds the views of followers_item: the user's photo, name, counts and featured badge, the
 * follow and follow-request toggles, the allow/ignore pair for a pending request and the options
 * button.
 */
public final class AddToCartClickListener implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ToggleButton follow;
    public final ToggleButton followRequest;
    public final ImageView imgUserPhoto;
    public final RelativeLayout leftlayout;
    public final ImageView options;
    public final FancyPriceView txtAllow;
    public final FancyPriceView txtIgnore;
    public final TextView txtScans;
    public final TextView txtUserName;
    public final ImageView userTypeImageView;

    /**
     * Fields take the arguments in the order given. Several arguments share a type (two
     * ToggleButtons, two FancyPriceViews, three ImageViews, two TextViews), so swapped arguments
     * still compile.
     */
    public AddToCartClickListener(ConstraintLayout rootView, ToggleButton follow, ToggleButton followRequest,
            ImageView imgUserPhoto, RelativeLayout leftlayout, ImageView options, FancyPriceView txtAllow,
            FancyPriceView txtIgnore, TextView txtScans, TextView txtUserName, ImageView userTypeImageView) {
        this.rootView = rootView;
        this.follow = follow;
        this.followRequest = followRequest;
        this.imgUserPhoto = imgUserPhoto;
        this.leftlayout = leftlayout;
        this.options = options;
        this.txtAllow = txtAllow;
        this.txtIgnore = txtIgnore;
        this.txtScans = txtScans;
        this.txtUserName = txtUserName;
        this.userTypeImageView = userTypeImageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
