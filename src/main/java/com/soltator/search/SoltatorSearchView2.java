/*
 * Each constructor chains down to the three-argument one, which finds the platform's query text
 * view by resource name and, when found, sets its typeface through FontLoader.
 */
package com.soltator.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;
import android.widget.TextView;

import app.dispatch5.FontLoader;
import com.soltator.views.R;

/**
 * The app's search field on the platform SearchView: the query text is set in the app's regular
 * typeface.
 */
public class SoltatorSearchView2 extends SearchView {

    public SoltatorSearchView2(Context context) {
        this(context, null);
    }

    public SoltatorSearchView2(Context context, AttributeSet attrs) {
        // Passing the platform search view style keeps themed attributes when no style is given.
        this(context, attrs, android.R.attr.searchViewStyle);
    }

    public SoltatorSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getIdentifier returns 0 when the name resolves to nothing, so the view lookup is
        // skipped.
        int textId = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView text = textId == 0 ? null : (TextView) findViewById(textId);
        // If the view is absent, the default typeface stays.
        if (text != null) {
            text.setTypeface(FontLoader.load(getContext(), R.font.graphik_regular));
        }
    }
}
