package app.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares onboarding chip lists. areContentsTheSame treats two items as matching when their selected flags are
 * equal, and areItemsTheSame compares them by text resource.
 */
public final class OnboardingDiffCallback extends DiffUtil.Callback {
    public final List<OnboardingAdapter.OnboardingItem> newItems;
    public final List<OnboardingAdapter.OnboardingItem> oldItems;

    public OnboardingDiffCallback(List<OnboardingAdapter.OnboardingItem> oldItems, List<OnboardingAdapter.OnboardingItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Old list size. The new list size comes from getNewListSize below.
     */
    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).selected == newItems.get(newPosition).selected;
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).textRes == newItems.get(newPosition).textRes;
    }
}
