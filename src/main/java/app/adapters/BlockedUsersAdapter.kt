/*
 * Shows a paged list of blocked users with alias, photo and an unblock button. PagingDataAdapter
 * feeds the items and UserDiffCallback decides which rows changed. Each bound button gets a
 * BlockedUserClickListener that reports the user's id through onUserClick.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ScreenSlidePageBinding
import com.mixpanel.android.mpmetrics.SharedHelpers
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.views.PicassoHelper
import androidx.paging.PagingDataAdapter
import soltator.web.app.R
import com.squareup.picasso.Picasso

class BlockedUsersAdapter(val onUserClick: (userId: Long) -> Unit) :
    PagingDataAdapter<UserBackend, BlockedUsersAdapter.BlockedUserViewHolder>(UserDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.blocked_user_item, parent, false)
        val binding = ScreenSlidePageBinding.bind(view)
        return BlockedUserViewHolder(binding)
    }

    /**
     * With placeholders enabled, getItem yields null for a position whose page has not loaded yet,
     * and the row is then left unbound until that page arrives.
     */
    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        // read the item at this position through the differ
        val user = getItem(position) ?: return
        with(holder.binding) {
            userName.text = user.alias

            // The placeholder is set first so a recycled row does not keep showing the previous
            // user's photo while the new image loads.
            val placeholderImage = PicassoHelper.getUserPlaceholderImage()
            userPhoto.setImageDrawable(placeholderImage)
            Picasso.get().also { p ->
                val smallSquareUrl = user.image?.variations?.small_square
                p.load(smallSquareUrl).apply {
                    // fit() defers the load until the ImageView is measured and resizes the image
                    // to it.
                    fit()
                    SharedHelpers.centerCrop(this)
                    transform(PicassoHelper.profileImageTransformation)
                    into(userPhoto, null)
                }
            }

            buttonUnblock.setOnClickListener(BlockedUserClickListener(this@BlockedUsersAdapter, user))
        }
    }

    /**
     * Rows are matched by id and rebound only when UserBackend's equals differs, e.g. id 7 present
     * in both pages but unequal keeps its place and is rebound rather than removed and reinserted.
     */
    object UserDiffCallback : DiffUtil.ItemCallback<UserBackend>() {
        override fun areItemsTheSame(oldItem: UserBackend, newItem: UserBackend): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserBackend, newItem: UserBackend): Boolean {
            return oldItem == newItem
        }
    }

    inner class BlockedUserViewHolder(val binding: ScreenSlidePageBinding) :
        RecyclerView.ViewHolder(binding.root)
}
