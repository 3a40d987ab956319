/*
 * Turns a map from flavour group to its keywords into one flat, expandable list of rows. Each map
 * entry takes one row, followed by its keyword rows when its key is null or is in expandedGroups.
 * When a null key exists, position 0 is instead a header showing that entry's total mentions.
 * getItemCount, getItemViewType, getFlavorGroup and getFlavorKeywordAndGroup all walk the entries
 * in map iteration order with the same counting, so they agree only while the map, expandedGroups
 * and the notify calls stay in step. Tapping a keyword row inserts its name into the review search
 * field, and tapping a group row opens or shuts it.
 */
package app.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.binding.SearchResultsBinding;

import app.fragments.callbacks.DecimalReviewCallbacks;

import androidx.core.content.ContextCompat;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.views.R;
import com.soltator.views.databinding.ItemFlavourBinding;
import com.soltator.views.databinding.ItemMostTalkedAboutHeaderBinding;

import app.dispatch5.FontLoader;

import app.ui2.MentionTextHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FlavourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FlavourCallback callback;
    /**
     * The null key holds keywords that are always shown and brings in the header row; the map
     * itself is never changed here.
     */
    public final HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> groupedKeywords;
    /**
     * Largest keyword count, at least 1, used to size the keyword dots.
     */
    public final int maxKeywordCount;
    /**
     * Groups whose keywords are shown; each must be a key of groupedKeywords, since getItemCount
     * takes the size of each one's list.
     */
    public final ArrayList<FlavorGroup> expandedGroups = new ArrayList<>();

    public interface FlavourCallback {
    }

    /**
     * Serves both group rows and keyword rows, so binding resets whatever differs between the two.
     */
    public static final class FlavourHolder extends RecyclerView.ViewHolder {
        public final ItemFlavourBinding binding;

        public FlavourHolder(ItemFlavourBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public final ItemMostTalkedAboutHeaderBinding binding;

        public HeaderHolder(ItemMostTalkedAboutHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public FlavourAdapter(HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> groupedKeywords, FlavourCallback callback) {
        this.groupedKeywords = groupedKeywords;
        // Starting at 1 keeps the dot-size divisor positive.
        int currentMax = 1;
        for (ArrayList<FlavorKeywordAndGroup> keywords : groupedKeywords.values()) {
            // Takes the count of the keyword ranked highest in each list, so lists topping out at
            // 3, 12 and 7 give 12. A list with no keywords has no maximum, and get() then throws.
            currentMax = Integer.max(currentMax, ((FlavorKeywordAndGroup) keywords.stream().max(Comparator.comparingInt(new FlavorCountFunction())).get()).flavorKeyword.count);
        }
        this.maxKeywordCount = currentMax;
        this.callback = callback;
    }

    /**
     * Steps past each entry's own row and, for shown entries, past its keywords. With a null entry
     * of three keywords first, position 2 gives index 2 - 1 = 1. Callers pass only keyword-row
     * positions, and past the last shown keyword it returns null.
     */
    public final FlavorKeywordAndGroup getFlavorKeywordAndGroup(int position) {
        int groupStartIndex = 0;
        for (Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry : this.groupedKeywords.entrySet()) {
            FlavorGroup group = entry.getKey();
            groupStartIndex++;
            // Collapsed groups add only their own row.
            if (group == null || this.expandedGroups.contains(group)) {
                if (position < entry.getValue().size() + groupStartIndex) {
                    return entry.getValue().get(position - groupStartIndex);
                }
                groupStartIndex += entry.getValue().size();
            }
        }
        return null;
    }

    /**
     * Uses the same walk but matches only entry rows, so it returns null for the null entry's row
     * and for any keyword row.
     */
    public final FlavorGroup getFlavorGroup(int position) {
        int groupStartIndex = 0;
        for (Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry : this.groupedKeywords.entrySet()) {
            if (groupStartIndex == position) {
                return entry.getKey();
            }
            FlavorGroup group = entry.getKey();
            groupStartIndex++;
            if (group == null || this.expandedGroups.contains(group)) {
                groupStartIndex += entry.getValue().size();
            }
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        // Counts one row per entry, plus the keywords of the null entry and of each expanded
        // group. Four entries, five null-entry keywords and one expanded group of two give 11.
        int totalCount = this.groupedKeywords.size();
        if (!this.groupedKeywords.isEmpty()) {
            if (this.groupedKeywords.containsKey(null)) {
                totalCount += this.groupedKeywords.get(null).size();
            }
            Iterator<FlavorGroup> it = this.expandedGroups.iterator();
            while (it.hasNext()) {
                FlavorGroup expandedGroup = it.next();
                totalCount += this.groupedKeywords.get(expandedGroup).size();
            }
        }
        return totalCount;
    }

    /**
     * Returns 0 for the header, 1 for an entry row, 2 for a keyword row and Integer.MIN_VALUE past
     * the end.
     */
    @Override
    public final int getItemViewType(int position) {
        // With a null key, position 0 is the header whichever entry the walk meets first.
        if (position == 0 && this.groupedKeywords.containsKey(null)) {
            return 0;
        }
        int groupStartIndex = 0;
        for (Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry : this.groupedKeywords.entrySet()) {
            if (groupStartIndex == position) {
                return 1;
            }
            FlavorGroup group = entry.getKey();
            groupStartIndex++;
            if (group == null || this.expandedGroups.contains(group)) {
                groupStartIndex += entry.getValue().size();
                if (position < groupStartIndex) {
                    return 2;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types other than 0 share the flavour layout and its click handler.
        if (viewType == 0) {
            return new HeaderHolder(ItemMostTalkedAboutHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        final FlavourHolder holder = new FlavourHolder(ItemFlavourBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public final void onSingleClick(View view) {
                // The type is read at tap time because the holder may have been rebound to another
                // kind of row since it was created.
                if (holder.getItemViewType() != 1) {
                    // The callback and the fragment's body must have the cast types, or the tap
                    // fails.
                    String name = FlavourAdapter.this.getFlavorKeywordAndGroup(holder.getBindingAdapterPosition()).flavorKeyword.name;
                    DecimalReviewFragment fragment = ((DecimalReviewCallbacks) FlavourAdapter.this.callback).fragment;
                    EditText editText = (EditText) ((SearchResultsBinding) fragment.binding.bodyHolder).searchField;
                    // The review text is limited to 520 characters.
                    MentionTextHelper.insertPaddedText(editText, 520, name, true);
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Flavour selected");
                    return;
                }
                int position = holder.getBindingAdapterPosition();
                FlavorGroup group = FlavourAdapter.this.getFlavorGroup(position);
                // Collapsing rotates the chevron from 180 to 0 and expanding from 0 to 180, on top
                // of the rotation set in onBindViewHolder. A row bound as expanded (-90) starts a
                // further 180 on, so the end angle matches the new state.
                float fromT = holder.binding.chevron.getRotation() < 0 ? 180.0f : 0.0f;
                float toT = fromT;
                // expandedGroups changes before the notify call, so getItemCount already matches
                // the new row count. A group's keywords follow its own row, so a group at row 4
                // with three keywords adds or removes rows 5 to 7.
                if (FlavourAdapter.this.expandedGroups.contains(group)) {
                    FlavourAdapter.this.expandedGroups.remove(group);
                    FlavourAdapter.this.notifyItemRangeRemoved(position + 1, ((ArrayList) FlavourAdapter.this.groupedKeywords.get(group)).size());
                    fromT += 180.0f;
                } else {
                    FlavourAdapter.this.expandedGroups.add(group);
                    FlavourAdapter.this.notifyItemRangeInserted(position + 1, ((ArrayList) FlavourAdapter.this.groupedKeywords.get(group)).size());
                    toT += 180.0f;
                }
                // Mode 1 with 0.5f pivots the turn at the chevron's centre, and setFillAfter holds
                // the end angle until onBindViewHolder clears the animation.
                RotateAnimation rotate = new RotateAnimation(fromT, toT, 1, 0.5f, 1, 0.5f);
                rotate.setDuration(250L);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setFillAfter(true);
                holder.binding.chevron.startAnimation(rotate);
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is filled with the summed counts of the null entry's keywords.
        if (holder.getItemViewType() == 0) {
            ((HeaderHolder) holder).binding.header.setText(holder.itemView.getContext().getString(R.string.most_talked_about_header, Integer.valueOf(getKeywordCount(null))));
        } else if (holder.getItemViewType() == 1) {
            FlavorGroup group = getFlavorGroup(position);
            if (group == null) {
                return;
            }
            FlavourHolder flavourHolder = (FlavourHolder) holder;
            flavourHolder.binding.flavourImage.setImageResource(group.getDrawableResourceId());
            ItemFlavourBinding binding = flavourHolder.binding;
            // Resets any scale that a reused holder may carry over from a keyword row's dot.
            binding.flavourImage.setScaleX(1.0f);
            binding.flavourImage.setScaleY(1.0f);
            binding.name.setText(group.getStringResourceId());
            binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            binding.name.setTypeface(FontLoader.getFont(holder.itemView.getContext(), R.font.graphik_medium));
            binding.count.setText("(" + getKeywordCount(group) + ")");
            binding.chevron.setImageResource(R.drawable.ic_chevron_right_24dp);
            // Drops any held rotation from an earlier tap, so the static angle alone applies: -90
            // when expanded and 90 when collapsed.
            binding.chevron.clearAnimation();
            binding.chevron.setRotation(this.expandedGroups.contains(group) ? -90.0f : 90.0f);
        } else if (holder.getItemViewType() == 2) {
            FlavorKeywordAndGroup keyword = getFlavorKeywordAndGroup(position);
            if (keyword == null) {
                return;
            }
            FlavourHolder flavourHolder = (FlavourHolder) holder;
            flavourHolder.binding.flavourImage.setImageResource(R.drawable.default_circle_indicator_shape);
            ItemFlavourBinding binding = flavourHolder.binding;
            binding.flavourImage.setImageTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), keyword.flavorGroup.getColorResourceId()));
            // The dot grows with the keyword's share of the most mentioned keyword, but never below a quarter.
            float scale = 0.25f;
            // Float division maps the count into 0.25 to 1. A count of 6 with a maximum of 12
            // gives 0.5 × 0.75 + 0.25 = 0.625, and NaN or negative results fall back to 0.25.
            float scaled = (float) keyword.flavorKeyword.count / this.maxKeywordCount * 0.75f + 0.25f;
            if (!Float.isNaN(scaled) && !(scaled < 0.25f)) {
                scale = scaled;
            }
            binding.flavourImage.setScaleX(scale);
            binding.flavourImage.setScaleY(scale);
            binding.name.setText(keyword.flavorKeyword.name);
            int count = keyword.flavorKeyword.count;
            // Below 50 mentions gives 15 sp regular text, 50 to 99 gives 18 sp and 100 or more
            // gives 21 sp, both medium; a count of 75 gives 18 sp medium.
            binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, count >= 50 ? count < 100 ? 18.0f : 21.0f : 15.0f);
            binding.name.setTypeface(FontLoader.getFont(holder.itemView.getContext(), keyword.flavorKeyword.count < 50 ? R.font.graphik_regular : R.font.graphik_medium));
            binding.count.setText("(" + keyword.flavorKeyword.count + ")");
            binding.chevron.setImageResource(R.drawable.ic_plus_24dp);
        }
    }

    /**
     * Sums the counts of a group's keywords and returns 0 if the group is not a key. The null key
     * works too, which the header relies on; counts 3, 4 and 5 give 12.
     */
    public final int getKeywordCount(FlavorGroup group) {
        List<FlavorKeywordAndGroup> keywords = this.groupedKeywords.get(group);
        if (keywords != null) {
            int count = 0;
            for (FlavorKeywordAndGroup keywordAndGroup : keywords) {
                count += keywordAndGroup.flavorKeyword.count;
            }
            return count;
        }
        return 0;
    }
}
