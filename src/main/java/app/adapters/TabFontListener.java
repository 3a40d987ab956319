package app.adapters;

import android.graphics.Typeface;

import app.dispatch5.FontLoader;
import com.google.android.material.tabs.TabLayout;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

/**
 * The same medium font is used in every case, and only the style changes. a() and c() apply bold,
 * and b() applies normal.
 */
public final class TabFontListener implements TabLayout.d_2 {

    @Override
    public final void a(TabLayout.g_2 tab) {
        ViewUtils.setTabTypeface(tab, Typeface.create(FontLoader.getFont(tab.i
                .getContext(), R.font.graphik_medium), Typeface.BOLD));
    }

    @Override
    public final void b(TabLayout.g_2 tab) {
        ViewUtils.setTabTypeface(tab, Typeface.create(FontLoader.getFont(tab.i.getContext(), R.font.graphik_medium), Typeface.NORMAL));
    }

    @Override
    public final void c(TabLayout.g_2 tab) {
        a(tab);
    }
}
