/*
 * Recycler view row that binds a TextField to a text input layout and copies typed text back into
 * the field. bind detaches the shared watcher, sets the counter, id, input type, hint, text and
 * enabled state, and then reattaches it. That way only user edits reach the field and the
 * ValueListener.
 */
package app.dorveno;

import chat.api.ChatField;
import chat.dorveno.TextField;

import app.text.TextWatcherAdapter;
import app.ui.AppHelpers;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.views.SalesforceTextInputLayout;

final class TextFieldHolder extends RecyclerView.ViewHolder implements FormField {

    private final SalesforceTextInputLayout layout;

    /**
     * There is one watcher per holder. A locked field keeps its value, but the listener is still
     * notified of each change.
     */
    private final TextWatcherAdapter watcher =
        new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (field != null) {
                    String value = s.toString();
                    if (!field.locked) {
                        field.value = value;
                    }
                    if (TextFieldHolder.this.listener != null) {
                        TextFieldHolder.this.listener.onValueChanged();
                    }
                }
            }
        };

    private TextField field;

    private ValueListener listener;

    TextFieldHolder(SalesforceTextInputLayout layout) {
        super(layout);
        this.layout = layout;
    }

    @Override
    public void bind(ChatField model) {
        if (!(model instanceof TextField)) {
            return;
        }
        field = (TextField) model;

        EditText editText = layout.getEditText();

        // Removing the watcher first stops the setText below from overwriting the field or firing
        // the listener, and stops watchers stacking up across rebinds.
        editText.removeTextChangedListener(watcher);

        layout.setCounterMaxLength(field.maxLength);

        // A maxLength of 0 or less hides the counter.
        layout.setCounterEnabled(field.maxLength > 0);

        // The id comes from the label's hash, so two fields with equal labels get the same id.
        editText.setId(field.label.hashCode());
        editText.setInputType(field.inputType);

        String prompt = field.displayLabel;
        if (field.required) {
            prompt = AppHelpers.concatStrings(prompt, "*");
        }
        layout.setHint(prompt);

        Object value = field.value;
        if (value != null) {
            editText.setText(value.toString());
        } else {
            editText.setText("");
        }

        editText.setEnabled(!field.locked);

        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }
}
