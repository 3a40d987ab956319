/*
 * Submits the deals subscription when the keyboard's send action fires, passing the stored root
 * view, button and input field to the controller.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final SubscribeDealsController owner;
    public final Button submitButton;
    public final CustomTextInputFieldWithError inputField;
    public final View rootView;

    public EditorActionHandler(
        SubscribeDealsController subscribeDealsController,
        Button button,
        CustomTextInputFieldWithError customTextInputFieldWithError,
        View view)
    {
        owner = subscribeDealsController;
        submitButton = button;
        inputField = customTextInputFieldWithError;
        rootView = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // 4 is the IME "send" action
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            owner.submitSubscription(rootView, submitButton, inputField);
            return true;
        }
        return false;
    }
}
