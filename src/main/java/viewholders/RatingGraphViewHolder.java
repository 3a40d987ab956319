package viewholders;

import androidx.recyclerview.widget.RecyclerView;

import app.binding3.ButtonLoaderBinding;

/**
 * The rating graph row at the top of a wine's review list; its binding holds the star breakdown
 * (as ctaButton) and the rating text.
 */
public final class RatingGraphViewHolder extends RecyclerView.ViewHolder {
    public final ButtonLoaderBinding binding;

    public RatingGraphViewHolder(ButtonLoaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
