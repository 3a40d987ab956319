package app.adapters;

// List sizes swap between 20 placeholder rows and the adapter's item count.
public final class PlaceholderDiffCallback extends androidx.recyclerview.widget.h_2.b_2 {

    public final MentionsAdapter adapter;
    public final boolean placeholders;

    public PlaceholderDiffCallback(MentionsAdapter adapter, boolean placeholders) {
        this.adapter = adapter;
        this.placeholders = placeholders;
    }

    /**
     * With 7 items and placeholders true, d() returns 20 and e() returns 7. With placeholders
     * false, d() returns 7 and e() returns 20.
     */
    @Override
    public final int d() {
        return placeholders ? 20 : adapter.getItemCount();
    }

    @Override
    public final int e() {
        return placeholders ? adapter.getItemCount() : 20;
    }

    @Override
    public final boolean a(int pos1, int pos2) {
        return false;
    }

    @Override
    public final boolean b(int pos1, int pos2) {
        return false;
    }
}
