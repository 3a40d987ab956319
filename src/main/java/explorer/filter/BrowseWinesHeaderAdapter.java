/*
 * Supplies the single header row of a multi-view-type list. onCreateViewHolder inflates the
 * browse-wines header layout, and each bind picks the header text from a stored preference and the
 * searchAnyWine flag. Each bind also wires the search button to a ClickDispatcher built from this
 * binder. searchAnyWine is read only during a bind, so a new value shows only after the row is
 * bound again.
 */
package explorer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.launch.ClickDispatcher;

import com.soltator.CoreApplication;
import com.soltator.wineexplorer.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class BrowseWinesHeaderAdapter extends DataBinder {
    /**
     * Public and mutable. It has no visible effect while profile_modified is false or missing.
     */
    public boolean searchAnyWine;
    public final FragmentActivity activity;

    public BrowseWinesHeaderAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(binderContext);
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrowseWinesHeaderViewHolder browseWinesHeaderViewHolder = (BrowseWinesHeaderViewHolder) holder;
        // Until "profile_modified" is true in the app preferences, the header always shows
        // search_soltator, and a missing key counts as false. Only after that does searchAnyWine
        // choose between search_any_wine and find_wines_or_people.
        browseWinesHeaderViewHolder.headerText.setText(!CoreApplication.instance.getAppPreferences().getBoolean("profile_modified", false) ? R.string.search_soltator : searchAnyWine ? R.string.search_any_wine : R.string.find_wines_or_people);
        // A new dispatcher is built on every bind and replaces any listener set earlier, so a
        // recycled header keeps none from a previous bind.
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 10);
        browseWinesHeaderViewHolder.searchButton.setOnClickListener(clickDispatcher);
    }

    @Override
    public final int getItemCount() {
        // The section always holds exactly one row, so onBindViewHolder never reads position.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new BrowseWinesHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_explorer_header_browse_wines, viewGroup, false));
    }

    public static final class BrowseWinesHeaderViewHolder extends RecyclerView.ViewHolder {
        public final View searchButton;
        public final TextView headerText;

        public BrowseWinesHeaderViewHolder(View view) {
            super(view);
            // search_soltator here is a view id. It is separate from the string resource of the
            // same name that the header text can show.
            this.searchButton = view.findViewById(R.id.search_soltator);
            this.headerText = view.findViewById(R.id.search_header_text);
        }
    }
}
