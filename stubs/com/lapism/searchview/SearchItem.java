// Stand-in for lapism SearchView (com.lapism:searchview), not served by any registry.
package com.lapism.searchview;

/** One suggestion row: an icon and its text. */
public class SearchItem {
    public final int icon;
    public final CharSequence text;

    public SearchItem(int icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }
}
