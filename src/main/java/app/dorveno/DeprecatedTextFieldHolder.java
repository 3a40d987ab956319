/*
 * Recycler view row that adds a text watcher to a text input layout's edit text and keeps an
 * EmptyChatField model and a ValueListener for it. The watcher is added once, in the constructor,
 * and its body runs only after bind has stored a model of that type.
 */
package app.dorveno;

import chat.api.ChatField;
import chat.api.EmptyChatField;

import app.text.TextWatcherAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceTextInputLayout;

@Deprecated
final class DeprecatedTextFieldHolder extends RecyclerView.ViewHolder implements FormField {

    private EmptyChatField model;

    private ValueListener listener;

    DeprecatedTextFieldHolder(SalesforceTextInputLayout layout) {
        super(layout);

        layout.getEditText().addTextChangedListener(
            new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (model != null) {
                        throw null;
                    }
                }
            });
    }

    @Override
    public void bind(ChatField model) {
        // A field of any other type leaves the holder's current model unchanged.
        if (!(model instanceof EmptyChatField)) {
            return;
        }

        this.model = (EmptyChatField) model;
        throw null;
    }

    @Override
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }
}
