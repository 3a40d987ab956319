/*
 * Holds views handed to its public constructor and returns the root for ViewBinding; it neither
 * inflates nor looks up views.
 */
package binding3;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.SpannableTextView;

/**
 * The views of change_account_dialog_fragment that ChangeAccountDialogFragment binds: its root
 * (also the rounded container), the two buttons and the message and footer texts.
 */
public final class ItemClickListener implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The two buttons share a type, as do the two texts, so the constructor's argument order alone
     * decides which field gets which view.
     */
    @NonNull
    public final Button changeAccountButton;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SpannableTextView footerText;

    @NonNull
    public final SpannableTextView messageText;

    public ItemClickListener(@NonNull ConstraintLayout rootView, @NonNull Button changeAccountButton,
            @NonNull Button closeButton, @NonNull ConstraintLayout container,
            @NonNull SpannableTextView footerText, @NonNull SpannableTextView messageText) {
        this.rootView = rootView;
        this.changeAccountButton = changeAccountButton;
        this.closeButton = closeButton;
        this.container = container;
        this.footerText = footerText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
