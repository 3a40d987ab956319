/*
 * RecyclerView view holder that finds an item's icon, name and selection views once, at
 * construction, so binding code can reuse them. Each field is null if the inflated layout lacks
 * the matching id.
 */
package tornevex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wineexplorer.R;

public final class TorneVexViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final ImageView selection;
    public final TextView name;

    public TorneVexViewHolder(final View view) {
        super(view);
        this.icon = view.findViewById(R.id.icon);
        this.name = view.findViewById(R.id.name);
        this.selection = view.findViewById(R.id.selection);
    }
}
