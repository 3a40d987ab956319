/*
 * Opens vintage details when a top list card is tapped. It first saves the vintage to the local
 * database if it is not already stored there.
 */
package app.adapters;

import android.view.View;

import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;

import app.ui2.VintageLauncher;
import model.VintageUtils;

import org.greenrobot.greendao.AbstractDao;

public final class TopListClickListener implements View.OnClickListener {
    public final ToplistAdapter adapter;
    public final ToplistAdapter.CardViewHolder holder;
    /**
     * Position and vintage are fixed when the listener is built, so a tap reads the item at that
     * stored position.
     */
    public final int position;
    public final VintageBackend vintage;

    public TopListClickListener(ToplistAdapter adapter, int position, VintageBackend vintage, ToplistAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.vintage = vintage;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TopListItem top = this.adapter.items.get(this.position);
        // Items without a vintage do nothing on tap; the id opened below still comes from the
        // stored vintage field.
        if (top.getVintage() == null) {
            return;
        }
        AbstractDao dao = DatabaseHelper.getVintageDao2();
        // Store the vintage locally before opening it if it is not cached yet.
        if (dao.load(this.vintage.getId()) == null) {
            VintageUtils.saveVintage(this.vintage, false);
        }
        VintageLauncher vintageLauncher = new VintageLauncher(this.adapter.activity);
        vintageLauncher.setVintageId(this.vintage.getId());
        vintageLauncher.sharedView = this.holder.wineImage;
        // The screen source comes from the top list's id through ToplistAdapter.getTopListType.
        vintageLauncher.screen = ToplistAdapter.getTopListType(top.getTopListId());
        vintageLauncher.openVintageDetails();
    }
}
