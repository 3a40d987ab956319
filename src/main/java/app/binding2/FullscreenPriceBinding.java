/*
 * Holds the views of a single fixed layout rooted in a CoordinatorLayout: a price view, a toolbar,
 * a list, two groups, texts and three nested binding objects. The constructor stores each argument
 * as given. getRoot returns the CoordinatorLayout directly, so unlike the kind-based bindings no
 * variant switch or cast is involved.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.FancyPriceView;
import com.soltator.views.databinding.ProgressBarFullscreenBinding;
import com.soltator.views.databinding.ShipToWhiteBinding;

import androidx.viewbinding.ViewBinding;

public final class FullscreenPriceBinding implements ViewBinding {

	public final CoordinatorLayout root;

	public final Button actionButton;

	public final FancyPriceView priceView;

	/**
	 * infoGroup and footerGroup are ConstraintLayout Groups, which set the visibility of their
	 * referenced views together rather than holding children.
	 */
	public final Group infoGroup;

	public final ImageView imageView;

	public final TextView titleText;

	public final ProgressBarFullscreenBinding progressBinding;

	public final TextView subtitleText;

	/**
	 * ItemDetailsBinding is used without an import, so it is a class in this same package.
	 */
	public final ItemDetailsBinding details;

	public final Group footerGroup;

	public final RecyclerView recycler;

	public final ShipToWhiteBinding shipToBinding;

	public final Toolbar toolbar;

	public FullscreenPriceBinding(CoordinatorLayout root, Button actionButton,
			FancyPriceView priceView, Group infoGroup, ImageView imageView,
			TextView titleText, ProgressBarFullscreenBinding progressBinding,
			TextView subtitleText, ItemDetailsBinding details, Group footerGroup,
			RecyclerView recycler, ShipToWhiteBinding shipToBinding, Toolbar toolbar) {
		this.root = root;
		this.actionButton = actionButton;
		this.priceView = priceView;
		this.infoGroup = infoGroup;
		this.imageView = imageView;
		this.titleText = titleText;
		this.progressBinding = progressBinding;
		this.subtitleText = subtitleText;
		this.details = details;
		this.footerGroup = footerGroup;
		this.recycler = recycler;
		this.shipToBinding = shipToBinding;
		this.toolbar = toolbar;
	}

	@Override
	public final View getRoot() {
		return root;
	}
}
