package app.form;

import android.view.View;

import app.caselayout.api.CaseField;

/**
 * Represents the contract for a form field.
 * */
public interface FormField<V extends View> {

    boolean isRequired();

    boolean isReadOnly();

    String getValue();

    CaseField getError();

    /**
     * Returns whether the field's current value is acceptable.
     */
    boolean validate();

    /** Request field focus state. */
    void requestFocus();
}
