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
import soltator.web.app.R;

/**
 * Chip list for one onboarding category. The items list is public and replaceable, and the adapter
 * does not notify on its own.
 */
public final class OnboardingAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public final OnboardingHelper.OnboardingCategory category;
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
        // Each visual property is set from selected in both states, so a recycled chip never keeps
        // its old look.
        view.setTextColor(ContextCompat.getColor(activity, item.selected ? R.color.cash_bold : R.color.cork_bold));
        view.setText(item.textRes);
        view.setBackgroundResource(item.selected ? R.drawable.cash_bright_background : R.drawable.rounded_button_shape);
        view.setCompoundDrawablesWithIntrinsicBounds(item.selected ? R.drawable.ic_circlecheck_24 : R.drawable.ic_circle_24, 0, 0, 0);
        androidx.core.widget.m_2.c_2.f(view, ContextCompat.getColorStateList(activity, item.selected ? R.color.cash : R.color.cork));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final OnboardingViewHolder holder = new OnboardingViewHolder(com.mixpanel.android.mpmetrics.k_2.d(parent, R.layout.item_profile_onboarding, parent, false));
        holder.textView.setOnClickListener(new com.stripe.android.stripe3ds2.views.a_2(7, this, holder));
        return holder;
    }

    public static final class OnboardingViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public OnboardingViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_view);
        }
    }

    /**
     * Immutable, so toggling a chip means building a new item. The diff then detects the change
     * through the selected field.
     */
    public static final class OnboardingItem {
        public final boolean selected;
        public final int textRes;
        public final String text;

        /**
         * The argument order is text, textRes, then selected.
         */
        public OnboardingItem(String text, int textRes, boolean selected) {
            this.selected = selected;
            this.textRes = textRes;
            this.text = text;
        }
    }
}
