// Stand-in for lapism SearchView (com.lapism:searchview), not served by any registry.
package com.lapism.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** The query field; Back while it has focus closes the search view that holds it. */
public class SearchEditText extends AppCompatEditText {
    SearchView searchView;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && searchView != null
                && searchView.isSearchOpen()) {
            searchView.close(true);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
