/*
 * Shows a paged list of the users the current user has blocked and lets each one be unblocked. The
 * adapter's unblock callback shows the loading view and asks the view model to unblock; when
 * blockResult emits, the list is refreshed and shown and a success banner appears. The adapter's
 * refresh load state picks which of four views is visible, through setViewState. Pages of 25 come
 * from the view model's paging source and are cached in the view model's scope.
 */
package com.soltator.activities

import app.adapters.BlockedUsersAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.soltator.CoreApplication
import com.soltator.viewModels.BlockedUsersViewModel
import com.soltator.views.ViewUtils
import com.soltator.views.designcomponents.CustomGenericBannerDialog
import app.ui2.ViewModelHelper
import soltator.web.app.R
import soltator.web.app.databinding.ActivityBlockedUsersBinding

class BlockedUsersActivity : BaseActivity() {

	/**
	 * Created on first use, so the same banner is shown for every unblock.
	 */
	val unblockSuccessBanner by lazy {
		CustomGenericBannerDialog(
			this,
			getString(R.string.unblock_user_success_message_title),
			CustomGenericBannerDialog.BannerLevel.SUCCESS,
		)
	}

	/**
	 * The getter asks ViewModelHelper for the view model on every access.
	 */
	val blockedUsersViewModel: BlockedUsersViewModel
		get() = ViewModelHelper.getViewModel(this, BlockedUsersViewModel::class.java) as BlockedUsersViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val viewBinding = ActivityBlockedUsersBinding.inflate(layoutInflater)
		setContentView(viewBinding.root)

		supportActionBar?.apply {
			this.setDisplayHomeAsUpEnabled(true)
			this.setHomeButtonEnabled(true)
			ViewUtils.setActionBarTypeface(this@BlockedUsersActivity)
		}

		BlockedUsersAdapter { blockedUserId: Long ->
			setViewState(viewBinding, 1)
			blockedUsersViewModel.unblockUserById(CoreApplication.getCurrentUserId(), blockedUserId) {}
		}.also { adapter ->
			viewBinding.list.adapter = adapter
			// Fires after each unblock completes, and the refresh reloads the list without the
			// unblocked user.
			blockedUsersViewModel.blockResult.observe(this) {
				adapter.refresh()
				setViewState(viewBinding, 2)
				unblockSuccessBanner.show()
			}
			adapter.addLoadStateListener { loadStates ->
				when (loadStates.refresh) {
					is LoadState.Loading -> setViewState(viewBinding, 1)
					is LoadState.Error -> setViewState(viewBinding, 4)
					is LoadState.NotLoading -> setViewState(viewBinding, if (adapter.itemCount == 0) 3 else 2)
				}
			}

			val model = blockedUsersViewModel
			// Pages hold 25 items, but the first load asks for only 2.
			Pager(PagingConfig(pageSize = 25, enablePlaceholders = false, initialLoadSize = 2)) {
				model.createPagingSource()
			}.liveData.cachedIn(model.viewModelScope).observe(this) { pagingData ->
				adapter.submitData(lifecycle, pagingData)
			}

			// Retry shows the loading view and retries only the failed load.
			viewBinding.offline.btnRetry.setOnClickListener {
				setViewState(viewBinding, 1)
				adapter.retry()
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return if (item.itemId == android.R.id.home) {
			// The home button finishes the activity, running any exit transition.
			supportFinishAfterTransition()
			true
		} else {
			super.onOptionsItemSelected(item)
		}
	}

	companion object {
		/**
		 * Shows one screen state and hides the others:
		 * 1 loading, 2 list, 3 empty state, 4 offline.
		 */
		@JvmStatic
		fun setViewState(vb: ActivityBlockedUsersBinding, listState: Int) {
			// Each view is visible only for its own state number, so any value other than 1 to 4
			// hides all four.
			vb.loading.root.visibility = if (listState == 1) View.VISIBLE else View.GONE
			vb.list.visibility = if (listState == 2) View.VISIBLE else View.GONE
			vb.offline.root.visibility = if (listState == 4) View.VISIBLE else View.GONE
			vb.emptyState.root.visibility = if (listState != 3) View.GONE else View.VISIBLE
		}
	}
}
