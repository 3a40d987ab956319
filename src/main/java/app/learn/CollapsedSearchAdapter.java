/*
 * Binds the wine name and winery name of a search result row, marking each search term in them
 * with <semibold> tags before the text goes to the SpannableTextView fields. The parent
 * SearchAdapter's COLLAPSED and FULL binders are both treated as instances of this class. Clicking
 * a row records its index in the parent's expandedIds and redistributes the parent's items between
 * the two binders' wines lists. getWine and getItemCount read wines under this object's lock.
 */
package app.learn;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.SpannableTextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import search.ProfileSearchHelper;

import soltator.web.app.R;

public class CollapsedSearchAdapter extends DataBinder<WineViewHolder> {

    public final AppCompatActivity activity;
    public final SearchAdapter parent;
    public final boolean showVintage;
    /**
     * Nullable id that BasicSearchAdapter passes to VintageLauncher as the merchant id; it is not
     * set in this class.
     */
    public Long wineId;

    public List<ProfileSearchHelper> wines;
    public String                    query;

    public CollapsedSearchAdapter(SearchAdapter parent, AppCompatActivity act, List<ProfileSearchHelper> data, String query, boolean showVintage) {
        super(parent);
        this.parent = parent;
        this.activity = act;
        this.wines = data;
        this.query = query;
        this.showVintage = showVintage;
    }

    @Override
    public void onBindViewHolder(final WineViewHolder holder, final int position) {
        holder.wineName.setText("");
        holder.wineryName.setText("");
        final ProfileSearchHelper item = getWine(position);
        if (item == null) {
            return;
        }

        final Wine wine = item.getWine();

        final boolean showVintage = this.showVintage;

        String html = null;
        String html2 = null;
        if (wine != null) {
            holder.wineName.setText(item.getWine().getName());
            // The year suffix is added when vintages are shown or the result is itself a vintage,
            // and only if a year exists; for example "Barolo" with 2015 becomes "Barolo 2015".
            if (showVintage || item.isVintageResult()) {
                holder.wineName.setText(holder.wineName.getText() + (item.hasVintageYear() ? getWineSuffix(item) : ""));
            }
        }

        // Each usable term is highlighted in turn on the same winery string, so later terms see
        // the tags inserted by earlier ones.
        if (hasSearchTerms(item)) {
            final String[] searchTerms = getSearchTerms(item);
            String name = "";
            try {
                if (item.getWineryName() != null) {
                    name = item.getWineryName();
                }
            } catch (Exception ex) {
                Log.e("i", "error", ex);
            }
            for (final String term : searchTerms) {
                if (!TextUtils.isEmpty(term.trim())) {
                    try {
                        // Terms that are only '/', '.', '>', '<' or '//' are skipped; these
                        // characters also occur in the tags that highlight inserts.
                        if (!term.trim().equals("/") && !term.trim().equals(".") && !term.trim().equals(">") && !term.trim().equals("<") && !term.trim().equals("//")) {
                            name = highlight(name, term);
                            html2 = name;
                        }
                    } catch (Exception ex) {
                        Log.e("i", "Exception: ", ex);
                    }
                }
            }
            // html2 stays null when every term was skipped, and the winery name is then shown
            // without markup.
            if (html2 == null) {
                holder.wineryName.setText(name);
            }
        } else {
            try {
                if (item.getWineryName() != null) {
                    holder.wineryName.setText(item.getWineryName());
                }
            } catch (Exception ex) {
                Log.e("i", "Exception: ", ex);
            }
        }

        if (hasSearchTerms(item)) {
            final String[] searchTerms = getSearchTerms(item);
            String name = "";
            if (wine != null) {
                try {
                    if (wine.getName() != null) {
                        name = wine.getName();
                        if (showVintage || item.isVintageResult()) {
                            name = name + (item.hasVintageYear() ? getWineSuffix(item) : "");
                        }
                    }
                } catch (Exception ex) {
                    Log.e("i", "Exception: ", ex);
                }
            }
            for (final String term : searchTerms) {
                if (!TextUtils.isEmpty(term.trim())) {
                    try {
                        if (!term.trim().equals("/") && !term.trim().equals(".") && !term.trim().equals(">") && !term.trim().equals("<") && !term.trim().equals("//")) {
                            // Accents are stripped before each match, so "Rosé" becomes "Rose" and
                            // an unaccented term still matches; the shown name then loses its
                            // accents.
                            name = Normalizer.normalize(name, Normalizer.Form.NFD);
                            name = name.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                            String t = term;
                            // One trailing '.', '/', '>' or '<' is cut from the term, so "st."
                            // searches for "st".
                            if (term.length() > 0 && (term.charAt(term.length() - 1) == '.' || term.charAt(term.length() - 1) == '/' || term.charAt(term.length() - 1) == '>' || term.charAt(term.length() - 1) == '<')) {
                                t = term.substring(0, term.length() - 1);
                            }
                            name = highlight(name, t);
                            html = name;
                        }
                    } catch (Exception ex) {
                        Log.e("i", "Exception: ", ex);
                    }
                }
            }
        } else {
            if (wine != null) {
                holder.wineName.setText(wine.getName());
                if (showVintage || item.isVintageResult()) {
                    holder.wineName.setText(holder.wineName.getText() + (item.hasVintageYear() ? getWineSuffix(item) : ""));
                }
            } else {
                holder.wineName.setText("");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final SearchAdapter searchAdapter = CollapsedSearchAdapter.this.parent;
                // Runs under the parent adapter's lock so scanning items and rewriting both
                // binders' lists happen as one step.
                synchronized (searchAdapter) {
                    int index = -1;
                    for (ProfileSearchHelper candidate : searchAdapter.items) {
                        if (candidate.getId() == item.getId()) {
                            index = searchAdapter.items.indexOf(candidate);
                            break;
                        }
                    }
                    // Example: parent items [A(id 5), B(id 7), C(id 9)] with expandedIds {0: 5};
                    // clicking C adds {2: 9}, giving collapsed [B] and expanded [A, C].
                    if (index != -1) {
                        // Move every expanded item from the collapsed list into the full list
                        searchAdapter.expandedIds.put(index, item.getId());
                        ArrayList<ProfileSearchHelper> collapsed = new ArrayList<>(searchAdapter.items);
                        ArrayList<ProfileSearchHelper> expanded = new ArrayList<>();
                        for (int i = 0; i < searchAdapter.expandedIds.size(); i++) {
                            int key = searchAdapter.expandedIds.keyAt(i);
                            ProfileSearchHelper match = null;
                            Long id = searchAdapter.expandedIds.get(key, null);
                            for (ProfileSearchHelper entry : searchAdapter.items) {
                                if (entry.getId() == id.longValue()) {
                                    match = entry;
                                    break;
                                }
                            }
                            // Recorded ids that are no longer in items are skipped.
                            if (match != null) {
                                collapsed.remove(match);
                                expanded.add(match);
                            }
                        }
                        ((CollapsedSearchAdapter) searchAdapter.getDataBinder(SearchAdapter.SearchViewType.COLLAPSED)).wines = collapsed;
                        ((CollapsedSearchAdapter) searchAdapter.getDataBinder(SearchAdapter.SearchViewType.FULL)).wines = expanded;
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The marked-up text replaces the plain text set earlier, wrapped in a single <xml> root
        // element.
        if (html != null) {
            holder.wineName.setText("<xml>" + html + "</xml>");
        }

        if (html2 != null) {
            holder.wineryName.setText("<xml>" + html2 + "</xml>");
        }
    }

    /**
     * Returns null rather than throwing when position is at or past the list size; position must
     * not be negative.
     */
    public final ProfileSearchHelper getWine(int position) {
        synchronized (this) {
            if (position < wines.size())
                return wines.get(position);
        }
        return null;
    }

    /**
     * Prefers the helper's own highlight terms and falls back to the query split on single spaces;
     * "red  wine" gives "red", "" and "wine", and callers skip the blank entry. Called only after
     * hasSearchTerms.
     */
    public final String[] getSearchTerms(ProfileSearchHelper helper) {
        return (helper.getHighlightTerms() == null || helper.getHighlightTerms().isEmpty()) ? query.split(" ") : helper.getHighlightTerms().toArray(new String[helper.getHighlightTerms().size()]);
    }

    public final boolean hasSearchTerms(ProfileSearchHelper helper) {
        return !TextUtils.isEmpty(query) || !(helper.getHighlightTerms() == null || helper.getHighlightTerms().isEmpty());
    }

    @Override
    public WineViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_collapsed_item, parent, false));
    }

    /**
     * Wraps each case-insensitive occurrence of the trimmed query in <semibold>…</semibold>,
     * keeping the original casing, and skips matches that lie inside an existing tag. The query
     * must not be blank after trimming; callers filter blank terms.
     */
    public static String highlight(String text, String query) {

        // -2 marks the first pass and becomes 0; -1 from indexOf ends the loop.
        int offset = -2;

        while (offset != -1) {
            final String lowerText = text.toLowerCase();
            final String lowerQuery = query.trim().toLowerCase();
            if (offset == -2) {
                offset = 0;
            }
            offset = lowerText.indexOf(lowerQuery, offset);
            if (offset != -1) {
                // Despite the names, firstClosing is the next '<' and firstOpening the next '>' at
                // or after the match.
                final int firstClosing = text.indexOf("<", offset);
                final int firstOpening = text.indexOf(">", offset);

                // A '>' before any later '<' means the match may sit inside a tag, whose name is
                // read from the last '<' before that '>'. Example: in "Red
                // <semibold>Wine</semibold>" the term "bold" matches at 9, with '>' at 13 and '<'
                // at 18. The tag read is "semibold", and if SpannableTextView.isTag accepts it the
                // search resumes at 13.
                if (firstOpening != -1 && (firstOpening <= firstClosing || firstClosing == -1)) {
                    int idx = -1;
                    while (true) {
                        int t = text.indexOf("<", idx + 1);
                        if (t != -1 && t > idx && t < firstOpening) {
                            idx = t;
                        } else {
                            break;
                        }
                    }
                    // Name of the tag the match lies in, if any
                    String tag;
                    if (idx != -1) {
                        tag = text.substring(idx + (text.charAt(idx + 1) == '/' ? 2 : 1), firstOpening);
                    } else {
                        tag = null;
                    }

                    if (SpannableTextView.isTag(tag)) {
                        // we're inside a tag, continue after it
                        offset = firstOpening;
                        continue;
                    }
                }

                // Example: "Red Wine" with "wine" becomes "Red <semibold>Wine</semibold>"; the
                // next search starts at 4 + 21 = 25 and finds nothing.
                text = text.substring(0, offset) + "<semibold>" + text.substring(offset, offset + query.trim().length()) + "</semibold>" + text.substring(offset + query.trim().length(), text.length());
                offset += "<semibold></semibold>".length();
            }
        }
        return text;
    }

    @Override
    public final int getItemCount() {
        synchronized (this) {
            return wines.size();
        }
    }

    /**
     * Example: year 2015 gives " 2015", appended directly to the name.
     */
    public static String getWineSuffix(ProfileSearchHelper item1) {
        return " " + item1.getVintageYear();
    }
}
