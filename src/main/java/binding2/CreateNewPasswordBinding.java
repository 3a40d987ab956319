/*
 * Only holds views passed to its public constructor; nothing here inflates or looks up views, so
 * the caller must find them in the layout and pass them in order.
 */
package binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

/**
 * The views of create_new_password_dialog_fragment that CreateNewPasswordDialogFragment binds: its
 * root (also the container), the button, the two password fields, the divider and the drag handle.
 */
public final class CreateNewPasswordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCta;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CustomTextInputFieldWithError customViewPassword;

    @NonNull
    public final CustomTextInputFieldWithError customViewRepeatPassword;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivDrag;

    /**
     * Parameter order matches the fields; swapping the two password fields, which share a type,
     * would compile and bind them the wrong way round.
     */
    public CreateNewPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCta,
            @NonNull ConstraintLayout container, @NonNull CustomTextInputFieldWithError customViewPassword,
            @NonNull CustomTextInputFieldWithError customViewRepeatPassword, @NonNull View divider,
            @NonNull ImageView ivDrag) {
        this.rootView = rootView;
        this.btnCta = btnCta;
        this.container = container;
        this.customViewPassword = customViewPassword;
        this.customViewRepeatPassword = customViewRepeatPassword;
        this.divider = divider;
        this.ivDrag = ivDrag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
