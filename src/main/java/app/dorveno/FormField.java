/*
 * Contract for form rows: bind takes a chat field, and ValueListener is told of value changes.
 */
package app.dorveno;

import chat.api.ChatField;

interface FormField {

    void bind(ChatField field);

    void setListener(ValueListener listener);

    interface ValueListener {

        void onValueChanged();
    }
}
