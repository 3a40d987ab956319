package app.adapters;

import android.graphics.Typeface;

import app.dispatch5.FontLoader;
import com.google.android.material.tabs.TabLayout;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

/**
 * The same medium font is used in every case, and only the style changes. Selecting and
 * reselecting apply bold, and unselecting applies normal.
 */
public final class TabFontListener implements TabLayout.OnTabSelectedListener {

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ViewUtils.setTabTypeface(tab, Typeface.create(FontLoader.getFont(tab.view
                .getContext(), R.font.graphik_medium), Typeface.BOLD));
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        ViewUtils.setTabTypeface(tab, Typeface.create(FontLoader.getFont(tab.view.getContext(), R.font.graphik_medium), Typeface.NORMAL));
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }
}
