/*
 * Builds a new paging source for blocked users on each call; pages load through
 * BlockedUsersPageLoader, and each loaded list is written to the local blocked user table.
 */
package app.viewmodel.callbacks

import app.paging.GenericListPagingSource
import com.soltator.databasemanager.vivinomodels.BlockedUser
import com.soltator.viewModels.BlockedUsersViewModel

class BlockedUsersSourceFactory(private val viewModel: BlockedUsersViewModel) : () -> Any {
    override fun invoke(): Any {
        return GenericListPagingSource(BlockedUsersPageLoader(viewModel)) { list ->
            for (item in list) {
                // insertOrReplace means an id that is already stored is overwritten, not
                // duplicated.
                viewModel.daoSession.blockedUserDao.insertOrReplace(BlockedUser(item.id))
            }
        }
    }
}
