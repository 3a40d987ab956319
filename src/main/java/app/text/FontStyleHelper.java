/*
 * Reads a font asset path and a text style from a view's attributes once, then applies that style
 * as a span to text on request. The typeface is created from assets only when a non-empty path is
 * given, and otherwise stays null. The style span uses the view's textStyle, or the theme's value
 * when the view sets none.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.salesforce.android.service.common.ui.R;

public final class FontStyleHelper {
    public StyleSpan styleSpan;
    public final Typeface typeface;

    public FontStyleHelper(Context context, AttributeSet attributeSet) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SalesforceTextView, R.attr.salesforceFontStyle, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.textStyle});
        Typeface typeface = null;
        try {
            String string = styledAttributes.getString(R.styleable.SalesforceTextView_salesforceFont);
            if (!(string == null || string.isEmpty())) {
                typeface = Typeface.createFromAsset(context.getAssets(), string);
            }
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.textStyle, typedValue, true);
            // Index 0 is textStyle, the only attribute requested above, and the theme's resolved
            // value is the fallback when the view does not set it.
            this.styleSpan = new StyleSpan(obtainStyledAttributes.getInt(0, typedValue.data));
        } finally {
            // Both arrays are recycled even if reading the font asset throws.
            styledAttributes.recycle();
            obtainStyledAttributes.recycle();
        }
        this.typeface = typeface;
    }

    public final CharSequence applyStyle(CharSequence charSequence) {
        if (this.styleSpan != null && charSequence != null && charSequence.length() >= 1) {
            if (!(charSequence instanceof Spannable)) {
                charSequence = new SpannableWrapper(charSequence);
            }
            Spannable spannable = (Spannable) charSequence;
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either end is not styled; the
            // same span object is reused for every call.
            spannable.setSpan(this.styleSpan, 0, spannable.length(), 33);
        }
        return charSequence;
    }
}
