package app.checkout4;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * An information dialog of the checkout: a title, a block of text and one button that closes it.
 */
public final class CustomThemeTextInfoDialog {
    private final AlertDialog.Builder builder;

    public CustomThemeTextInfoDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    public void setText(CharSequence text) {
        builder.setMessage(text);
    }

    /** The button only closes the dialog. */
    public void setButton(CharSequence label) {
        builder.setPositiveButton(label, (dialog, which) -> dialog.dismiss());
    }

    public void show() {
        builder.create().show();
    }
}
