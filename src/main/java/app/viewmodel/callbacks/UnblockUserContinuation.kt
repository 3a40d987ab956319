/*
 * Starts the unblock request asynchronously and returns at once. UnblockUserCallback receives the
 * blocked user's id and onError.
 */
package app.viewmodel.callbacks

import com.soltator.viewModels.BlockedUsersViewModel

fun UnblockUserContinuation(
    viewModel: BlockedUsersViewModel,
    userId: Long,
    blockedUserId: Long,
    onError: (Throwable) -> Unit
) {
    return viewModel.api.unblockUser(userId, blockedUserId).enqueue(UnblockUserCallback(viewModel, blockedUserId, onError))
}
