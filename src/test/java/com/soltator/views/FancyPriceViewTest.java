/*
 * These tests place FancyPriceView and SpannableTextView in a Robolectric activity and check the
 * text they show. The expected strings are written for US formatting, so Locale.US becomes the
 * default before each test and the earlier default is put back after, leaving other tests as they
 * were. The last test covers how tagged text becomes styled, clickable parts and how click
 * listeners bind to them.
 */
package com.soltator.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.ViewFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The shared price and link views, in an activity, show what they are given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FancyPriceViewTest {
    /**
     * The default locale from before the test, put back in restoreLocale.
     */
    private Locale saved;

    @Before
    public void useUsLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void showsPriceInItsCurrency() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FancyPriceView price = new FancyPriceView(activity);
        root.addView(price);
        activity.setContentView(root);

        // 12.5 in EUR shows two decimals: €12.50.
        price.setPrice(12.5, "EUR");
        assertEquals("€12.50", price.getText().toString());

        // A whole amount shows no decimals: 12.0 in USD gives $12.
        price.setPrice(12.0, "USD");
        assertEquals("$12", price.getText().toString());

        // The third argument forces the decimals: $12.00.
        price.setPrice(12.0, "USD", true);
        assertEquals("$12.00", price.getText().toString());

        price.reset();
        assertEquals("", price.getText().toString());
    }

    @Test
    public void inflatedRowShowsItsPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent and not attached, so the row is only read and not laid out on
        // screen.
        View row = LayoutInflater.from(activity).inflate(R.layout.buy_similar_wine_item, null, false);
        FancyPriceView price = ViewFinder.findView(R.id.vc_price, row);
        SpannableTextView title = ViewFinder.findChildViewById(R.id.title, row);

        title.setText("Similar wine");
        // The BigDecimal overload gives £24.99.
        price.setPrice(new BigDecimal("24.99"), "GBP");

        assertEquals("Similar wine", title.getText().toString());
        assertEquals("£24.99", price.getText().toString());
    }

    @Test
    public void taggedPartsAreStyledAndCallTheirListenersInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableTextView text = new SpannableTextView(activity);
        List<String> clicked = new ArrayList<>();
        // Listeners bind to the tappable parts in the order they were added: the first to Terms,
        // the second to Privacy policy.
        text.addMultiOnTextClickedListener(v -> clicked.add("terms"));
        text.addMultiOnTextClickedListener(v -> clicked.add("privacy"));
        // The tags are dropped from the shown text; the interactive parts become clickable spans,
        // and book-light-13 sets a 13 size.
        text.setText("I agree to the <medium-interactive-14>Terms</medium-interactive-14> and the "
                + "<medium-interactive-14>Privacy policy</medium-interactive-14>, <book-light-13>really</book-light-13>");

        assertEquals("I agree to the Terms and the Privacy policy, really", text.getText().toString());
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The span is matched by its text, so the test does not depend on the order getSpans
        // returns.
        for (ClickableSpan span : spans) {
            if (shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString().equals("Privacy policy")) {
                span.onClick(text);
            }
        }
        assertEquals(1, clicked.size());
        assertEquals("privacy", clicked.get(0));
        // "really" is 6 characters, so the size span is looked up over exactly that range.
        int really = shown.toString().indexOf("really");
        AbsoluteSizeSpan[] sizes = shown.getSpans(really, really + 6, AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(13, sizes[0].getSize());

        // One listener for every tappable part replaces the per-part ones.
        text.setOnTextClickedListener(v -> clicked.add("all"));
        // The text is read again, so the spans present after the single listener was set are the
        // ones clicked.
        shown = (Spanned) text.getText();
        for (ClickableSpan span : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            span.onClick(text);
        }
        // The earlier "privacy" plus one "all" for each of the two spans makes 3.
        assertEquals(3, clicked.size());
        assertEquals("all", clicked.get(2));
        // A plain word such as font is not a tag, while book-dark is.
        assertEquals(false, SpannableTextView.isTag("font"));
        assertEquals(true, SpannableTextView.isTag("book-dark"));
    }
}
