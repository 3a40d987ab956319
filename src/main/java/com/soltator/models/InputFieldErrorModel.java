package com.soltator.models;

import com.soltator.views.designcomponents.ClickablePatternType;
import com.soltator.views.designcomponents.ErrorMessageType;

/**
 * An error shown under an input field: its type, its text, and whether a part of the text matching
 * {@link #getClickablePatternType()} can be tapped to copy it into the field.
 */
public class InputFieldErrorModel {
    private final ErrorMessageType errorMessageType;
    private final String errorString;
    private final boolean errorClickable;
    private final ClickablePatternType clickablePatternType;

    public InputFieldErrorModel(ErrorMessageType errorMessageType, String errorString) {
        this(errorMessageType, errorString, false, null);
    }

    public InputFieldErrorModel(ErrorMessageType errorMessageType, String errorString, boolean errorClickable, ClickablePatternType clickablePatternType) {
        this.errorMessageType = errorMessageType;
        this.errorString = errorString;
        this.errorClickable = errorClickable;
        this.clickablePatternType = clickablePatternType;
    }

    public ErrorMessageType getErrorMessageType() {
        return errorMessageType;
    }

    public String getErrorString() {
        return errorString;
    }

    public boolean getErrorClickable() {
        return errorClickable;
    }

    public ClickablePatternType getClickablePatternType() {
        return clickablePatternType;
    }
}
