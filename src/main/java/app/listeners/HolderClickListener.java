package app.listeners;

import android.view.View;

import com.soltator.CoreApplication;

import app.tallelia.holders.OnlineHeaderViewHolder;

/**
 * Click listener for view-holder buttons; the action number picks what a click does with the
 * holder it was built with.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final Object holder;
    public final int action;

    public HolderClickListener(Object holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 1: {
                // OnlineHeaderViewHolder: the external-shop message is hidden now and for later
                // visits (TalleLiaActivity reads the same preference when it binds the header).
                OnlineHeaderViewHolder headerHolder = (OnlineHeaderViewHolder) holder;
                CoreApplication.instance.getPreferences().edit()
                        .putBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", true).apply();
                headerHolder.externalShopMessage.setVisibility(View.GONE);
                return;
            }
            default:
                return;
        }
    }
}
