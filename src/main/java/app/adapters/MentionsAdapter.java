/*
 * Shows the users matching a mention lookup in a RecyclerView, using two view types: twenty
 * placeholder rows while a lookup is in progress, and otherwise one row per user with an alias and
 * a round, bordered avatar. setPlaceholder switches between the two modes and setUsers replaces
 * the user list. Each runs a DiffUtil diff and dispatches it, so only the changed rows are
 * updated. While inProgress is true, setUsers stores the new users but dispatches nothing; the
 * later switch away from placeholders then reveals the stored users. Clicks on user rows go to an
 * ActionClickListener built with the adapter and the row's holder.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.BasicUser;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.databinding.ItemMentionBinding;
import com.soltator.views.databinding.ItemMentionInProgressBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.squareup.picasso.Picasso;

import app.ui2.UriUtils;
import app.click.ActionClickListener;

public final class MentionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final and mutated in place by setUsers, so the adapter owns this list rather than the
     * caller's.
     */
    public final ArrayList<BasicUser> users = new ArrayList<>();
    /**
     * When true, every row is a placeholder and users is not read for counts or binding.
     */
    public boolean inProgress;
    public final MentionListener listener;


    public MentionsAdapter(MentionListener listener) {
        this.listener = listener;
    }

    /**
     * Switches between placeholder rows (a lookup in progress) and the users; the rows change
     * only when the state does.
     */
    public final void setPlaceholder(boolean placeholders) {
        // Skipping unchanged states avoids dispatching a diff that would only rebind identical
        // rows.
        if (inProgress != placeholders) {
            inProgress = placeholders;
            // inProgress is assigned before the diff runs, so getItemCount and getItemViewType
            // already describe the new state when the updates are dispatched.
            androidx.recyclerview.widget.DiffUtil.calculateDiff(new PlaceholderDiffCallback(this, placeholders)).dispatchUpdatesTo(this);
        }
    }

    @Override
    public final int getItemCount() {
        // A fixed count of placeholder rows, independent of how many users will arrive.
        return inProgress ? 20 : users.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // All rows share one type at any moment, so the type depends only on the mode and never on
        // position.
        return inProgress ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have no data, so nothing is bound for them.
        if (holder.getItemViewType() == 1) {
            MentionViewHolder viewHolder = (MentionViewHolder) holder;

            BasicUser u = users.get(position);
            viewHolder.binding.alias.setText(u.alias);
            ItemMentionBinding binding = viewHolder.binding;

            // A user with no image or no image location gets the local round placeholder instead
            // of a network load.
            if (u.image != null && u.image.getLocation() != null) {

                // The location is passed through UriUtils.withHttpsScheme before Picasso loads it.
                com.squareup.picasso.RequestCreator request = Picasso.get().load(UriUtils.withHttpsScheme(u.image.getLocation()));
                request.fit();
                request.centerCrop();
                request.transform(PicassoHelper.borderedProfileImageTransformation);
                request.into(binding.userImage, null);


            } else {
                // Setting the placeholder explicitly is needed because a recycled holder may still
                // show another user's avatar.
                binding.userImage.setImageResource(R.drawable.ic_user_placeholder_round);
            }
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new InProgressViewHolder(ItemMentionInProgressBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            viewHolder = new MentionViewHolder(ItemMentionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            // Only user rows get a click listener; placeholder rows are not clickable.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(2, this, viewHolder));
        }
        return viewHolder;
    }

    public final void setUsers(List<BasicUser> users) {
        // The snapshot must be taken before clear(), because the diff compares old positions
        // against the new contents of the same field.
        final ArrayList<BasicUser> oldUsers = new ArrayList<>(this.users);
        this.users.clear();
        // A null argument leaves the list empty, which is the same as passing an empty list.
        if (users != null) {
            this.users.addAll(users);
        }

        // In placeholder mode the row count stays at twenty, so a user diff would not match the
        // rows on screen and is skipped.
        if (!inProgress) {
            DiffUtil.DiffResult cb = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldUsers.size();
                }

                @Override
                public int getNewListSize() {
                    return MentionsAdapter.this.users.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    BasicUser oldUser = oldUsers.get(oldItemPosition);
                    BasicUser newUser = MentionsAdapter.this.users.get(newItemPosition);

                    // Contents match when the aliases are equal and either both users lack an
                    // image location or both locations are equal strings.
                    if (Objects.equals(oldUser.alias, newUser.alias)) {
                        if (oldUser.image == null || oldUser.image.getLocation() == null) {
                            if (newUser.image == null || newUser.image.getLocation() == null) {
                                return true;
                            }
                        }
                        return oldUser.image.getLocation().equals(newUser.image.getLocation());
                    }

                    return false;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    BasicUser oldUser = oldUsers.get(oldItemPosition);
                    BasicUser newUser = MentionsAdapter.this.users.get(newItemPosition);

                    // Identity comparison: an equal but newly built BasicUser counts as a
                    // different item, so it is dispatched as a removal plus an insertion rather
                    // than a change.
                    return oldUser == newUser;
                }
            });
            cb.dispatchUpdatesTo(MentionsAdapter.this);
        }
    }

    public interface MentionListener {

    }

    public static final class MentionViewHolder extends RecyclerView.ViewHolder {
        public final ItemMentionBinding binding;

        public MentionViewHolder(ItemMentionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class InProgressViewHolder extends RecyclerView.ViewHolder {
        public InProgressViewHolder(ItemMentionInProgressBinding binding) {
            super(binding.getRoot());
        }
    }
}
