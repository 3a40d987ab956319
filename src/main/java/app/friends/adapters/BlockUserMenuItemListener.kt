/*
 * Reacts to a popup-menu click on one followers-list row. For the block-user item, it opens a
 * block dialog named by the row user's alias and gives it a BlockUserCallback built from the
 * activity, the user and the root view. It then asks the activity to reload follow requests.
 */
package app.friends.adapters

import app.ui.BlockUserCallback
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.soltator.activities.FollowersActivity
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.dialogfragments.BlockUserDialogFragment
import soltator.web.app.R

class BlockUserMenuItemListener internal constructor(val owner: FollowersItemAdapter, val user: UsersFbFriends) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_menu_block_user) {
            // Requires the adapter's callback to be a FollowersActivity; anything else throws
            // ClassCastException here.
            val activity = owner.callback as FollowersActivity
            val rootView = activity.findViewById<View>(android.R.id.content).rootView as ViewGroup
            val fragment = BlockUserDialogFragment.newInstance(user.alias)
            fragment.listener = BlockUserCallback(activity, user, rootView)
            fragment.show(activity.supportFragmentManager, "BlockUserDialogFragment")
            activity.loadFollowRequests()
        }
        return false
    }

}
