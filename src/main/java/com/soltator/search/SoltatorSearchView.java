/*
 * Extends the library SearchView to restyle two of its inner views. Every constructor chains down
 * to the three-argument one, which sets the input field's typeface. setVersion swaps the
 * back-arrow image after the superclass has applied the version.
 */
package com.soltator.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.dispatch5.FontLoader;

import com.lapism.searchview.SearchEditText;
import com.lapism.searchview.SearchView;
import com.soltator.views.R;

public class SoltatorSearchView
        extends SearchView {
    public SoltatorSearchView(Context context) {
        this(context, null);
    }

    public SoltatorSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoltatorSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SearchEditText et = this.findViewById(R.id.editText_input);
        et.setTypeface(FontLoader.load(this.getContext(), R.font.graphik_regular));
    }

    @Override
    public void setVersion(int version) {
        super.setVersion(version);
        // The lookup runs after super.setVersion, so this image is the last one applied to the
        // arrow for any version.
        ImageView imageBack = this.findViewById(R.id.imageView_arrow_back);
        imageBack.setImageResource(R.drawable.search_ic_arrow_back_black_24dp);
    }
}
