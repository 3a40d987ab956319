/*
 * Supplies one pager page per wine style fact, each inflated with the host's activity and showing
 * the fact in double quotes. instantiateItem returns the page view itself. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view from the container.
 */
package app.minelor;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.soltator.databasemanager.vivinomodels.WineStyleFacts;

import java.util.List;

import soltator.web.app.R;

public final class WineStylePagerAdapter extends PagerAdapter {
    public final List               facts;
    public final WineStyleAdapter host;

    public WineStylePagerAdapter(WineStyleAdapter host, List facts) {
        this.host = host;
        this.facts = facts;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return facts.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(host.activity).inflate(R.layout.wine_style_page_interesting_facts_item, container, false);
        TextView textView = view.findViewById(R.id.textView);
        // Each entry is cast to WineStyleFacts, so the list must hold only those.
        if (facts != null && facts.size() > 0) {
            textView.setText("\"" + ((WineStyleFacts) facts.get(position)).getFact() + "\"");
        }

        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg) {
        return arg0 == arg;
    }

    @Override
    public final Parcelable saveState() {
        // No pager state is saved.
        return null;
    }
}
