/*
 * On every global layout pass, sizes the review input field to fill the scroll view's height left
 * below the header and its own top margin. It clones the root ConstraintLayout's constraints,
 * changes the field's height and reapplies them; small results leave the current constraints in
 * place.
 */
package app.fragments.callbacks;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;

import com.soltator.fragments.DecimalReviewFragment;

import app.binding.SearchResultsBinding;
import app.binding3.SheetHeaderHolder;

public final class DecimalReviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DecimalReviewFragment fragment;

    public DecimalReviewLayoutListener(DecimalReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        DecimalReviewFragment decimalReviewFragment = this.fragment;
        int height = ((NestedScrollView) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).resultsScroll).getHeight() - ((SheetHeaderHolder) decimalReviewFragment.binding.headerHolder).root.getHeight();
        ViewGroup.LayoutParams layoutParams = ((EditText) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).searchField).getLayoutParams();
        // Layout params without margins count as a zero top margin.
        int topMargin = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).rootGroup);
        int available = height - topMargin;
        // Example: scroll view 800, header 120 and margin 40 give 640, which is applied; 200, 120
        // and 40 give 40, which is at most 100, so nothing changes.
        if (available > 100) {
            constraintSet.constrainHeight(((EditText) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).searchField).getId(), available);
            // Setting both the height and the maximum height to the same value pins the field at
            // exactly that size.
            constraintSet.constrainMaxHeight(((EditText) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).searchField).getId(), available);
            constraintSet.applyTo((ConstraintLayout) ((SearchResultsBinding) decimalReviewFragment.binding.bodyHolder).rootGroup);
        }
    }
}
