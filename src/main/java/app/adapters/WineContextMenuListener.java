package app.adapters;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;

import com.soltator.views.R;

import app.ui.RatingItemViewHolder;

/**
 * The long-press menu of a wine card: add the wine to the user's wines, or rate it. The items are
 * handled by the adapter's menu listener for this holder.
 */
public final class WineContextMenuListener implements View.OnCreateContextMenuListener {
    public final VintageListAdapter2 adapter;
    public final RatingItemViewHolder holder;

    public WineContextMenuListener(VintageListAdapter2 adapter, RatingItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        new MenuInflater(view.getContext()).inflate(R.menu.vintage_context_menu, menu);
        VintageListAdapter2.MenuActionListener listener = adapter.new MenuActionListener(holder);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(listener);
        }
    }
}
