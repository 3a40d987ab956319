/*
 * Routes touches on a text view to the clickable span under the finger. spanAt maps the touch
 * point to a character offset through the view's layout, and onTouch claims a down event only when
 * a span lies there, so the up event can run that span.
 */
package com.soltator.views;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A touch listener for a text view with clickable spans (mentions): a tap on a span runs it, and
 * a tap elsewhere falls through to the view's own click handling.
 */
public class TouchTextView implements View.OnTouchListener {

    private final Spannable text;

    public TouchTextView(Spannable text) {
        this.text = text;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the up event runs a span. A down event over a span returns true so the view keeps
        // receiving the gesture, and any other event returns false.
        if (!(view instanceof TextView) || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && spanAt((TextView) view, event) != null;
        }
        ClickableSpan span = spanAt((TextView) view, event);
        if (span != null) {
            span.onClick(view);
            return true;
        }
        return false;
    }

    private ClickableSpan spanAt(TextView widget, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // This turns the touch point into layout coordinates: it removes the padding and adds back
        // the scroll position, so a scrolled view still hits the right line.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range finds the spans covering that one offset. When several overlap, the
        // first one returned wins.
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
