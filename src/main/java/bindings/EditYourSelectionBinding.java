/*
 * Keeps the views of the edit-selection screen passed to its public constructor; it does no
 * inflating or lookup, so the caller supplies every view.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.SpannableTextView;
import com.soltator.views.databinding.ProgressBarFullscreenBinding;

/**
 * Holds the views of activity_edit_your_selection: toolbar, the sub-header with its links, the
 * hint, the list of chosen wines, the "what you like" button and the full-screen progress.
 */
public final class EditYourSelectionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnWhatYouLike;
    /**
     * A nested binding, not a view: the progress overlay's own views are reached through it.
     */
    public final ProgressBarFullscreenBinding progressContainer;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView txtHint;
    public final SpannableTextView txtSubHeader;

    /**
     * No argument is checked; a null is stored and fails only where it is used.
     */
    public EditYourSelectionBinding(ConstraintLayout rootView, Button btnWhatYouLike, ProgressBarFullscreenBinding progressContainer,
            RecyclerView recyclerView, Toolbar toolbar, TextView txtHint, SpannableTextView txtSubHeader) {
        this.rootView = rootView;
        this.btnWhatYouLike = btnWhatYouLike;
        this.progressContainer = progressContainer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.txtHint = txtHint;
        this.txtSubHeader = txtSubHeader;
    }

    /**
     * Returns the ConstraintLayout as a plain View, so callers that need layout methods must cast.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
