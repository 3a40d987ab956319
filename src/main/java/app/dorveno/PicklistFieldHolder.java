/*
 * Recycler view row that shows a PickListField as a labelled spinner and writes the user's choice
 * back to the field. bind rebuilds the spinner adapter from options2 and restores the current
 * selection and the lock state. The selection listener set in the constructor then calls
 * selectChoice and notifies the ValueListener. Spinner positions are one more than option indexes,
 * because PicklistAdapter puts a placeholder first.
 */
package app.dorveno;

import chat.api.ChatField;
import chat.dorveno.PickListField;

import app.ui.AppHelpers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforcePickListView;

import java.util.ArrayList;

final class PicklistFieldHolder extends RecyclerView.ViewHolder implements FormField {

    private final SalesforcePickListView pickListView;

    private ValueListener listener;

    private PickListField field;

    PicklistFieldHolder(SalesforcePickListView pickListView) {
        super(pickListView);

        this.pickListView = pickListView;
        this.pickListView.getSpinner().setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Events that arrive before the first bind are ignored.
                    if (field != null) {
                        PickListField.Choice choice = field.selected;
                        // Compares the event with the position the current choice already
                        // occupies, so the callback fired by bind's own setSelection, or a
                        // reselect, writes nothing back. A choice at index 1 expects position 2,
                        // and no choice expects 0.
                        int index = choice == null ? -1 : field.options2.indexOf(choice);
                        int selected = index + 1; // account for placeholder
                        if (position != selected) {
                            // Picking the placeholder passes its null value to selectChoice.
                            PicklistAdapter.SpinnerItem item = (PicklistAdapter.SpinnerItem) parent.getSelectedItem();
                            field.selectChoice(item.value);
                            if (listener != null) {
                                listener.onValueChanged();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            }
        );
    }

    @Override
    public void bind(ChatField field) {
        if (!(field instanceof PickListField)) {
            return;
        }

        this.field = (PickListField) field;

        String prompt = this.field.displayLabel;
        if (this.field.required) {
            // Required fields get an asterisk appended to the label.
            prompt = AppHelpers.concatStrings(prompt, "*");
        }
        pickListView.getLabelView().setText(prompt);

        Context context = itemView.getContext();
        ArrayList<PicklistAdapter.SpinnerItem> items = new ArrayList<>();
        for (PickListField.Choice choice : this.field.options2) {
            items.add(new PicklistAdapter.SpinnerItem(choice, choice.label));
        }
        PicklistAdapter adapter =
            new PicklistAdapter(context, R.string.pre_chat_picklist_select_hint, items);

        Spinner spinner = pickListView.getSpinner();
        spinner.setAdapter(adapter);
        PickListField.Choice selected = this.field.selected;
        // With no current choice, the selection stays wherever setAdapter leaves it.
        if (selected != null) {
            int index = selected == null ? -1 : this.field.options2.indexOf(selected);
            int position = index + 1; // account for placeholder
            spinner.setSelection(position);
        }

        // Locked fields disable the whole picklist view and unlocked ones enable it again, since a
        // recycled holder may have been disabled by an earlier bind.
        if (this.field.locked) {
            pickListView.setEnabled(false);
        } else {
            pickListView.setEnabled(true);
        }
    }

    @Override
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }
}
