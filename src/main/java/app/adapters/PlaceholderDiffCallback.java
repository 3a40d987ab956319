package app.adapters;

// List sizes swap between 20 placeholder rows and the adapter's item count.
public final class PlaceholderDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

    public final MentionsAdapter adapter;
    public final boolean placeholders;

    public PlaceholderDiffCallback(MentionsAdapter adapter, boolean placeholders) {
        this.adapter = adapter;
        this.placeholders = placeholders;
    }

    /**
     * With 7 items and placeholders true, the new size is 20 and the old size 7. With
     * placeholders false, the new size is 7 and the old size 20.
     */
    @Override
    public final int getNewListSize() {
        return placeholders ? 20 : adapter.getItemCount();
    }

    @Override
    public final int getOldListSize() {
        return placeholders ? adapter.getItemCount() : 20;
    }

    @Override
    public final boolean areContentsTheSame(int pos1, int pos2) {
        return false;
    }

    @Override
    public final boolean areItemsTheSame(int pos1, int pos2) {
        return false;
    }
}
