/*
 * Passes a click on a blocked user's control to the adapter's onUserClick callback with that
 * user's id.
 */
package app.adapters

import android.view.View
import com.soltator.SingleClickListener
import com.soltator.restmanager.vivinomodels.UserBackend

class BlockedUserClickListener(val adapter: BlockedUsersAdapter, val user: UserBackend) :
    SingleClickListener() {

    override fun onSingleClick(v: View) {
        adapter.onUserClick(user.id)
    }
}
