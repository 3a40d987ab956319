package viewholders;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.MixedCaseBannerBinderBinding;

/**
 * The mixed-case banner row of the cart; MixedCaseBand binds the case's price and bottles through
 * the binding.
 */
public final class MixedCaseViewHolder extends RecyclerView.ViewHolder {
    public final MixedCaseBannerBinderBinding binding;

    public MixedCaseViewHolder(MixedCaseBannerBinderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
