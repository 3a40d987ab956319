/*
 * Click handler for a row in the taste search list. It reads the clicked row from the adapter's
 * cursor, maps the row's type column to a SearchType and looks up any saved preference for the
 * row's id. It then passes all of these to the adapter's listener. Because the cursor is shared
 * with the adapter, each read saves the cursor position and restores it afterwards.
 */
package app.orders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;

import search.SearchType;

public final class TasteItemClickListener extends SingleClickListener {
    public final TasteSearchAdapter adapter;
    public final TasteSearchAdapter.TasteViewHolder holder;

    public TasteItemClickListener(TasteSearchAdapter adapter, TasteSearchAdapter.TasteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onSingleClick(View v) {
        String tasteType;
        int pos;
        RecyclerView.ViewHolder holderLocal = holder;
        int position = holderLocal.getBindingAdapterPosition();
        // NO_POSITION means the row is being removed or the data changed since layout, so the
        // click is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TasteSearchAdapter adapterLocal = adapter;
        int pos2 = adapterLocal.cursor.getPosition();
        adapterLocal.cursor.moveToPosition(position);
        tasteType = adapterLocal.cursor.getString(1);
        adapterLocal.cursor.moveToPosition(pos2);

        // Column 1 holds the table name. Only REGION maps to 2 and GRAPE to 3, so WINE_STYLE and
        // any unknown text both end up as SearchType.WINE_STYLE.
        switch (tasteType.hashCode()) {
            case -1881466124:
                pos = tasteType.equals("REGION") ? 2 : -1;
                break;
            case -604486181:
                pos = tasteType.equals("WINE_STYLE") ? 0 : -1;
                break;
            case 68077867:
                pos = tasteType.equals("GRAPE") ? 3 : -1;
                break;
            default:
                pos = -1;
        }
        SearchType searchType = pos != 2 ? pos != 3 ? SearchType.WINE_STYLE : SearchType.GRAPE : SearchType.REGION;
        pos2 = adapterLocal.cursor.getPosition();
        adapterLocal.cursor.moveToPosition(holderLocal.getBindingAdapterPosition());
        // Column 2 is the table id, which is also the key into preferences, and column 3 is the
        // display name.
        long tasteId = adapterLocal.cursor.getLong(2);
        String name = adapterLocal.cursor.getString(3);
        adapterLocal.cursor.moveToPosition(pos2);
        UserWinePreference userPref = (UserWinePreference) adapterLocal.preferences.get(tasteId);
        TypeOf typeOf = userPref != null ? userPref.getTypeOf() : null;

        adapterLocal.listener.onTasteClicked(searchType, tasteId, typeOf, name);
    }
}
