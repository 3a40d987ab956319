package com.soltator.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Annotation;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.SafeClickListener;

/**
 * A text view that styles its text from markup tags and makes parts of it tappable.
 * <p>
 * Style tags name a weight, a tone, whether the part is tappable and a size in sp, joined by
 * dashes: {@code <book-dark>}, {@code <book-light-13>}, {@code <medium-interactive-14>},
 * {@code <medium-none-interactive-14>}; {@code <semibold>}, {@code <b>} and {@code <big-name>}
 * set the medium weight. The tags, and an {@code <xml>} root around them, are dropped from the text
 * shown.
 * <p>
 * Tappable parts are those in an "interactive" tag (not "none-interactive"), a {@code <big-name>}
 * tag, or a link of a styled resource (URL or annotation spans). The listener of
 * {@link #setOnTextClickedListener} handles every tappable part; otherwise the n-th part calls
 * the n-th listener added with {@link #addMultiOnTextClickedListener}. A tag may carry attributes
 * ({@code <big-name user_id='2001'>}); a tapped part's user_id is put on the view's tag first.
 */
public class SpannableTextView extends AppCompatTextView {

    private static final Pattern TAG = Pattern.compile("<([a-z][a-z0-9-]*)((?:\\s+[a-z_]+='[^']*')*)>(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern USER_ID = Pattern.compile("user_id='([^']*)'");
    private static final Pattern STYLE = Pattern.compile(
            "(semibold|b|big-name|(book|medium)(-(dark|light))?(-(none-)?interactive)?(-(\\d+))?)");

    private final List<SafeClickListener> textClickListeners = new ArrayList<>();
    private SafeClickListener textClickListener;
    private CharSequence rawText;
    private boolean applying;

    public SpannableTextView(Context context) {
        super(context);
        styleInitialText();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleInitialText();
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styleInitialText();
    }

    /** Styles the text that the layout gave, which the TextView set before this class was ready. */
    private void styleInitialText() {
        CharSequence initial = getText();
        if (initial != null && initial.length() > 0) {
            setText(initial, BufferType.SPANNABLE);
        }
    }

    /** Adds the listener of the next clickable part of the text. */
    public void addMultiOnTextClickedListener(SafeClickListener listener) {
        textClickListeners.add(listener);
        reapply();
    }

    /** One listener for every tappable part; null removes it. */
    public void setOnTextClickedListener(SafeClickListener listener) {
        textClickListener = listener;
        reapply();
    }

    /** Whether {@code name} is one of the style tags this view understands. */
    public static boolean isTag(String name) {
        return name != null && STYLE.matcher(name).matches();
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
        if (text == null) {
            super.setText(text, type);
            return;
        }
        applying = true;
        try {
            CharSequence shown = linkify(text);
            super.setText(shown, BufferType.SPANNABLE);
            if (shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class).length > 0
                    && !(getMovementMethod() instanceof LinkMovementMethod)) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        } finally {
            applying = false;
        }
    }

    private CharSequence linkify(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List<int[]> parts = new ArrayList<>();
        List<Object> links = new ArrayList<>();
        if (text instanceof Spanned) {
            Object[] spans = builder.getSpans(0, builder.length(), Object.class);
            for (Object span : spans) {
                if (span instanceof URLSpan || span instanceof Annotation || span instanceof ClickableSpan) {
                    links.add(span);
                }
            }
        }
        applyStyleTags(builder, parts);
        // Link offsets are read once the tags are dropped, as the builder moves its spans with the text.
        for (Object span : links) {
            if (builder.getSpanStart(span) < 0) {
                continue;
            }
            parts.add(new int[]{builder.getSpanStart(span), builder.getSpanEnd(span)});
            if (span instanceof URLSpan || span instanceof ClickableSpan) {
                builder.removeSpan(span);
            }
        }
        parts.sort(Comparator.comparingInt(p -> p[0]));
        // A tag's user_id attribute goes on the view's tag when its part is tapped (null for a part without one).
        boolean userIds = userId(builder, 0, builder.length()) != null;
        for (int i = 0; i < parts.size(); i++) {
            final String tag = userId(builder, parts.get(i)[0], parts.get(i)[1]);
            final SafeClickListener listener = textClickListener != null ? textClickListener
                    : i < textClickListeners.size() ? textClickListeners.get(i) : null;
            if (listener == null) {
                continue;
            }
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (userIds) {
                        widget.setTag(tag);
                    }
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setUnderlineText(false);
                }
            }, parts.get(i)[0], parts.get(i)[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The user_id attribute of a tag within start and end, or null. */
    private static String userId(Spanned text, int start, int end) {
        String id = null;
        for (Annotation annotation : text.getSpans(start, end, Annotation.class)) {
            id = "user_id".equals(annotation.getKey()) ? annotation.getValue() : id;
        }
        return id;
    }

    /** Replaces the style tags of {@code builder} by their styles; adds the tappable parts to {@code parts}. */
    private void applyStyleTags(SpannableStringBuilder builder, List<int[]> parts) {
        int from = 0;
        while (true) {
            Matcher matcher = TAG.matcher(builder);
            if (!matcher.find(from)) {
                return;
            }
            String name = matcher.group(1);
            Matcher userId = USER_ID.matcher(matcher.group(2));
            // <xml> is the root that wraps marked-up text (search results): dropped, not styled.
            boolean root = name.equals("xml");
            if (!root && !isTag(name)) {
                from = matcher.start() + 1;
                continue;
            }
            int start = matcher.start();
            int innerEnd = matcher.end(3);
            // The closing tag goes first, so the start offsets stay valid.
            builder.delete(innerEnd, matcher.end());
            builder.delete(start, matcher.start(3));
            int end = start + (innerEnd - matcher.start(3));
            if (!root) {
                styleRange(builder, name, start, end);
            }
            boolean tappable = name.equals("big-name") || (name.contains("interactive") && !name.contains("none-interactive"));
            if (tappable) {
                parts.add(new int[]{start, end});
                if (userId.find()) {
                    builder.setSpan(new Annotation("user_id", userId.group(1)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            from = start;
        }
    }

    private void styleRange(SpannableStringBuilder builder, String name, int start, int end) {
        Matcher style = STYLE.matcher(name);
        style.matches();
        boolean medium = !name.startsWith("book");
        Typeface typeface = null;
        try {
            typeface = ResourcesCompat.getFont(getContext(), medium ? R.font.graphik_medium : R.font.graphik_regular);
        } catch (RuntimeException ignored) {
            // A missing font keeps the view's own typeface for the part.
        }
        if (typeface != null) {
            builder.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (medium) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String size = style.group(8);
        if (size != null) {
            builder.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int color = 0;
        if (name.contains("none-interactive") || "dark".equals(style.group(4))) {
            color = ContextCompat.getColor(getContext(), R.color.smoke);
        } else if (name.contains("interactive") || name.equals("big-name")) {
            color = ContextCompat.getColor(getContext(), R.color.ruby);
        } else if ("light".equals(style.group(4))) {
            color = ContextCompat.getColor(getContext(), R.color.smoke_light);
        }
        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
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
