/*
 * Holds direct references to the views of the club box preview card, all set once by the
 * constructor and final after that. The button and the bottles view are stored under the plain
 * View type, so callers that need Button or MixedCaseBottlesView methods must cast them back.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.soltator.views.MixedCaseBottlesView;

/**
 * The views of preview_box_ready_binder (the club box being prepared): the box's bottles and the
 * button to the orders.
 */
public final class PreviewBoxReadyBinderBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView background;
    public final TextView beingPrepared;
    public final CardView cardView;
    /** The go-to-your-orders button. */
    public final View progressBar;
    /** The box's bottles. */
    public final View bottlesView;
    public final TextView weWillNotifyYouHeader;
    public final TextView yourClubDeliveryHeading;

    public PreviewBoxReadyBinderBinding(ConstraintLayout root, ShapeableImageView background, TextView beingPrepared, CardView cardView,
                                        Button goToYourOrders, MixedCaseBottlesView mixedCaseView, TextView weWillNotifyYouHeader,
                                        TextView yourClubDeliveryHeading) {
        this.root = root;
        this.background = background;
        this.beingPrepared = beingPrepared;
        this.cardView = cardView;
        // The goToYourOrders and mixedCaseView arguments are stored in progressBar and
        // bottlesView, so these are the fields to read for the button and for the bottles.
        this.progressBar = goToYourOrders;
        this.bottlesView = mixedCaseView;
        this.weWillNotifyYouHeader = weWillNotifyYouHeader;
        this.yourClubDeliveryHeading = yourClubDeliveryHeading;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
