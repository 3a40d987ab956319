package com.soltator.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Makes one part of a text view's text tappable. */
public final class ClickSpan {

    /** Told when the tappable part is tapped. */
    public interface OnClickListener {
        void onClick(View view);
    }

    private ClickSpan() {
    }

    /**
     * Makes the first occurrence of {@code clickableText} in {@code view}'s text call
     * {@code listener} when tapped, drawn in {@code linkColor} (null keeps the text's colour).
     * Text without that part is left as it is.
     */
    public static void clickify(TextView view, String clickableText, OnClickListener listener, Integer linkColor) {
        CharSequence text = view.getText();
        int start = clickableText == null ? -1 : text.toString().indexOf(clickableText);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                if (linkColor != null) {
                    paint.setColor(linkColor);
                }
                paint.setUnderlineText(false);
            }
        }, start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
