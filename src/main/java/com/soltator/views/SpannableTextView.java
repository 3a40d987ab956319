package com.soltator.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Annotation;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import listeners.SafeClickListener;

/**
 * A text view whose text holds clickable parts. The parts are the links of the text (URL or
 * annotation spans, as a string resource with {@code <a>} or {@code <annotation>} tags gives
 * them) or, in plain text, the parts written in square brackets (the brackets are dropped). The
 * n-th part calls the n-th listener added with {@link #addMultiOnTextClickedListener}.
 */
public class SpannableTextView extends AppCompatTextView {

    private final List<SafeClickListener> textClickListeners = new ArrayList<>();
    private CharSequence rawText;
    private boolean applying;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the listener of the next clickable part of the text. */
    public void addMultiOnTextClickedListener(SafeClickListener listener) {
        textClickListeners.add(listener);
        reapply();
    }

    /** Removes every listener added with {@link #addMultiOnTextClickedListener}. */
    public void resetMultiOnTextClickedListener() {
        textClickListeners.clear();
        reapply();
    }

    private void reapply() {
        if (rawText != null) {
            setText(rawText, BufferType.SPANNABLE);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (applying || textClickListeners == null) {
            // The TextView constructor sets the text before this class's fields exist.
            super.setText(text, type);
            return;
        }
        rawText = text;
        if (text == null || textClickListeners.isEmpty()) {
            super.setText(text, type);
            return;
        }
        applying = true;
        try {
            super.setText(linkify(text), BufferType.SPANNABLE);
            setMovementMethod(LinkMovementMethod.getInstance());
        } finally {
            applying = false;
        }
    }

    private CharSequence linkify(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List<int[]> parts = new ArrayList<>();
        if (text instanceof Spanned) {
            Object[] spans = builder.getSpans(0, builder.length(), Object.class);
            for (Object span : spans) {
                if (span instanceof URLSpan || span instanceof Annotation || span instanceof ClickableSpan) {
                    parts.add(new int[]{builder.getSpanStart(span), builder.getSpanEnd(span)});
                    if (span instanceof URLSpan || span instanceof ClickableSpan) {
                        builder.removeSpan(span);
                    }
                }
            }
            parts.sort(Comparator.comparingInt(p -> p[0]));
        }
        if (parts.isEmpty()) {
            int open;
            while ((open = indexOf(builder, '[', 0)) >= 0) {
                int close = indexOf(builder, ']', open + 1);
                if (close < 0) {
                    break;
                }
                builder.delete(close, close + 1);
                builder.delete(open, open + 1);
                parts.add(new int[]{open, close - 1});
            }
        }
        for (int i = 0; i < parts.size() && i < textClickListeners.size(); i++) {
            final SafeClickListener listener = textClickListeners.get(i);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }
            }, parts.get(i)[0], parts.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static int indexOf(CharSequence s, char c, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /** A span that draws its text in a given typeface and, optionally, size in pixels. */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;
        private final float size;

        public CustomTypefaceSpan(Typeface typeface) {
            this(typeface, 0f);
        }

        public CustomTypefaceSpan(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            if (size > 0f) {
                paint.setTextSize(size);
            }
        }
    }
}
