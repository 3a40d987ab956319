package com.soltator.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text input layout that makes its own edit text (a subclass may make a special one in
 * {@link #createEditText()}), with colour states for a form field: neutral (smoke), error (ruby)
 * and valid (cash).
 */
public class TextInputLayoutWithEditText extends TextInputLayout {

    public TextInputLayoutWithEditText(Context context) {
        this(context, null);
    }

    public TextInputLayoutWithEditText(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.textInputStyle);
    }

    public TextInputLayoutWithEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getEditText() == null) {
            EditText editText = createEditText();
            if (editText != null) {
                // The layout's android:inputType (a password's, for example) is its edit text's.
                TypedArray typed = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.inputType});
                if (typed.hasValue(0)) {
                    editText.setInputType(typed.getInt(0, 0));
                }
                typed.recycle();
                addView(editText);
            }
        }
    }

    /** A field with a click listener takes the touch itself, so that a tap on its edit text does what the listener does. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return hasOnClickListeners() || super.onInterceptTouchEvent(event);
    }

    /** The edit text of this layout; a subclass returns its own kind. */
    protected EditText createEditText() {
        EditText editText = new TextInputEditText(getContext());
        initializeEditTextProperty(editText);
        return editText;
    }

    /** Gives {@code editText} the size and line settings of a form field. */
    protected void initializeEditTextProperty(EditText editText) {
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setSingleLine(true);
    }

    public void setText(CharSequence text) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setText(text);
        }
    }

    /** The text of the edit text; empty when there is none. */
    public Editable getText() {
        EditText editText = getEditText();
        return editText != null ? editText.getText() : Editable.Factory.getInstance().newEditable("");
    }

    /** Shows {@code drawable} at the start of the edit text (a card brand, for example). */
    public void setCompoundDrawableLeft(Drawable drawable) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /** Marks the field as one the user may leave empty. */
    public void setOptional() {
        setHelperText(getContext().getString(R.string.optional));
    }

    /** The neutral look of a field. */
    public void setSmokeColor() {
        setFieldColor(R.color.smoke);
    }

    /** The look of a field with an error. */
    public void setRubyColor() {
        setFieldColor(R.color.ruby);
    }

    /** The look of a field whose value was accepted. */
    public void setCashColor() {
        setFieldColor(R.color.cash);
    }

    private void setFieldColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        setBoxStrokeColor(color);
        setHintTextColor(ColorStateList.valueOf(color));
    }
}
