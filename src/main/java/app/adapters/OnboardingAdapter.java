/*
 * Lists onboarding choices as tappable chips whose look follows each item's selected flag. A tap
 * goes through toggleItem, which swaps in a new list with that one flag flipped and lets DiffUtil,
 * using OnboardingDiffCallback, report the change. openFindFriends is a separate helper that
 * starts FindFriendsActivity with one boolean extra.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui2.OnboardingHelper;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import android.content.Intent;

import com.soltator.activities.FindFriendsActivity;
import soltator.web.app.R;

public final class OnboardingAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public final OnboardingHelper.OnboardingCategory category;
    /**
     * toggleItem replaces this list instead of editing it. A caller that assigns a new list here
     * must notify the adapter itself.
     */
    public List<OnboardingItem> items = new ArrayList<>();

    public OnboardingAdapter(FragmentActivity activity, OnboardingHelper.OnboardingCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OnboardingViewHolder viewHolder = (OnboardingViewHolder) holder;
        final OnboardingItem item = items.get(position);
        TextView view = viewHolder.textView;
        // Every style property is set on each bind because views are recycled, and skipping one
        // would leave the previous chip's look. The label comes from textRes, which must be a
        // valid string resource; the text field is not shown.
        view.setTextColor(ContextCompat.getColor(activity, item.selected ? R.color.cash_bold : R.color.cork_bold));
        view.setText(item.textRes);
        view.setBackgroundResource(item.selected ? R.drawable.cash_bright_background : R.drawable.rounded_button_shape);
        view.setCompoundDrawablesWithIntrinsicBounds(item.selected ? R.drawable.ic_circlecheck_24 : R.drawable.ic_circle_24, 0, 0, 0);
        TextViewCompat.setCompoundDrawableTintList(view, ContextCompat.getColorStateList(activity, item.selected ? R.color.cash : R.color.cork));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final OnboardingViewHolder holder = new OnboardingViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.item_profile_onboarding, parent, false));
        // The listener reads the position at tap time, so it follows rows that move. An unbound
        // holder gives -1, which toggleItem rejects.
        holder.textView.setOnClickListener(v -> toggleItem(holder.getBindingAdapterPosition()));
        return holder;
    }

    /**
     * A chip tap: the item at {@code position} is replaced by a copy with selected flipped, and
     * the diff of the old and new lists updates the chips.
     */
    public final void toggleItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // The old list is kept untouched because DiffUtil compares it with the new one. For [A
        // off, B on], tapping 0 gives [A on, B on]. Both A entries share textRes and their
        // selected flags differ, so position 0 is reported changed.
        List<OnboardingItem> originItems = items;
        List<OnboardingItem> updated = new ArrayList<>(originItems);
        OnboardingItem item = updated.get(position);
        updated.set(position, new OnboardingItem(item.text, item.textRes, !item.selected));
        items = updated;
        DiffUtil.calculateDiff(new OnboardingDiffCallback(originItems, updated)).dispatchUpdatesTo(this);
    }

    /**
     * Opens the find-friends screen, which starts the friend source named by {@code launchExtra}
     * ("LAUNCH_FACEBOOK_FRIENDS", "LAUNCH_GMAIL_CONTACTS", "LAUNCH_TWITTER_FRIENDS") at once.
     */
    public final void openFindFriends(String launchExtra) {
        Intent intent = new Intent(activity, FindFriendsActivity.class);
        intent.putExtra(launchExtra, true);
        activity.startActivity(intent);
    }

    public static final class OnboardingViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public OnboardingViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_view);
        }
    }

    /**
     * Immutable, so toggling must build a new item, as toggleItem does.
     */
    public static final class OnboardingItem {
        public final boolean selected;
        public final int textRes;
        public final String text;

        public OnboardingItem(String text, int textRes, boolean selected) {
            this.selected = selected;
            this.textRes = textRes;
            this.text = text;
        }
    }
}
