/*
 * Handles a tap on a wine row's control. menuAction 0 logs an analytics button press and opens
 * MyCellarActivity for the row's vintage. Any other value shows the wine actions popup, anchored
 * to the tapped view. One remove action, chosen by the type of the hosting activity, is passed to
 * setMenuItemVisible. Item clicks are sent to a MenuItemClickListener built with code 4, the
 * adapter, the holder and the anchor view.
 */
package app.adapters;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.eventstore.MenuItemClickListener;

import com.soltator.activities.CellarListActivity;
import com.soltator.activities.MyCellarActivity;
import com.soltator.activities.MyWishlistActivity;
import com.soltator.activities.RatingListActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.web.app.R;

public final class VintageMenuClickListener
        implements View.OnClickListener {
    public final int menuAction;
    public final WineListAdapter presenter;
    public final WineViewHolder holder;

    public VintageMenuClickListener(WineListAdapter presenter, WineViewHolder holder, int menuAction) {
        this.menuAction = menuAction;
        this.presenter = presenter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (this.menuAction) {
        case 0:
            Analytics.getInstance().logEvent(Analytics.EventName.WINE_LIST_BUTTON_PRESS, "List", this.presenter.title, "Button", "Cellar");
            UserVintage vintage = WineListAdapter.loadVintage(this.holder);
            FragmentActivity activity = this.presenter.activity;
            Intent intent = new Intent(activity, MyCellarActivity.class);
            // Both LOCAL_USER_VINTAGE_ID and LABEL_ID carry the vintage's local id.
            intent.putExtra("VINTAGE_ID", vintage.getVintage_id());
            intent.putExtra("LOCAL_USER_VINTAGE_ID", vintage.getLocal_id());
            intent.putExtra("LABEL_ID", vintage.getLocal_id());
            activity.startActivity(intent);
            // Called right after startActivity so the new screen slides in from the bottom.
            activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.steady_animation);
            return;
        default:
            android.view.Menu menu;
            PopupMenu popupMenu = new PopupMenu(this.presenter.activity, view, Gravity.NO_GRAVITY);
            menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.wine_actions, menu);
            // The checks run in order and stop at the first match. An activity that matches none
            // of the listed types gets the remove-from-my-wines action.
            if(this.presenter.activity instanceof RatingListActivity) {
                this.presenter.setMenuItemVisible(R.id.action_remove_my_rating, menu);
            } else if(this.presenter.activity instanceof MyWishlistActivity) {
                this.presenter.setMenuItemVisible(R.id.action_remove_from_wishlist, menu);
            } else if(this.presenter.activity instanceof CellarListActivity) {
                this.presenter.setMenuItemVisible(R.id.action_remove_all_bottles_from_cellar, menu);
            } else {
                this.presenter.setMenuItemVisible(R.id.action_remove_from_my_wines, menu);
            }

            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(4, this.presenter, this.holder, view));
            popupMenu.show();
            return;
        }
    }
}
