/*
 * Makes any CharSequence spannable by copying it into a SpannableString and forwarding the
 * CharSequence, GetChars and Spannable methods to that copy. FontStyleHelper uses it to add a span
 * to text that is not already Spannable. Changes made through setSpan and removeSpan affect only
 * the copy, never the original text.
 */
package app.text;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

public final class SpannableWrapper implements CharSequence, GetChars, Spannable {
    public final SpannableString spannable;

    public SpannableWrapper(CharSequence charSequence) {
        // SpannableString copies the characters and, for Spanned input, its spans, so later
        // changes to the source are not seen.
        this.spannable = new SpannableString(charSequence);
    }

    @Override
    public final char charAt(int index) {
        return this.spannable.charAt(index);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashing are taken from the inner copy, so a wrapper compares by that copy's
        // content and spans.
        return this.spannable.equals(obj);
    }

    @Override
    public final void getChars(int start, int end, char[] cArr, int destOffset) {
        this.spannable.getChars(start, end, cArr, destOffset);
    }

    @Override
    public final int getSpanEnd(Object obj) {
        return this.spannable.getSpanEnd(obj);
    }

    @Override
    public final int getSpanFlags(Object obj) {
        return this.spannable.getSpanFlags(obj);
    }

    @Override
    public final int getSpanStart(Object obj) {
        return this.spannable.getSpanStart(obj);
    }

    @Override
    public final <T> T[] getSpans(int start, int end, Class<T> cls) {
        return this.spannable.getSpans(start, end, cls);
    }

    @Override
    public final int hashCode() {
        return this.spannable.hashCode();
    }

    @Override
    public final int length() {
        return this.spannable.length();
    }

    @Override
    public final int nextSpanTransition(int start, int limit, Class cls) {
        return this.spannable.nextSpanTransition(start, limit, cls);
    }

    @Override
    public final void removeSpan(Object obj) {
        this.spannable.removeSpan(obj);
    }

    @Override
    public final void setSpan(Object obj, int start, int end, int flags) {
        this.spannable.setSpan(obj, start, end, flags);
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        // Returns a piece of the inner copy, not another wrapper.
        return this.spannable.subSequence(start, end);
    }

    @Override
    public final String toString() {
        return this.spannable.toString();
    }
}
