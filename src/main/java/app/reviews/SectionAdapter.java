/*
 * Base for sections whose single row is a nested list. Creating the row builds a fresh
 * ListBindAdapter, attaches the subclass's content binder to it and plugs it into the row's own
 * RecyclerView. The content binder comes from createAdapter only on first creation and is reused
 * afterwards. Binding does no filling itself; it only refreshes the nested adapter.
 */
package app.reviews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import footer.ClickCallback;

public abstract class SectionAdapter extends CollapsibleAdapter implements TitleProvider {
    public CountedSectionAdapter contentAdapter;
    public ListBindAdapter delegateAdapter;
    public RecyclerView recyclerView;

    public SectionAdapter(ListBindAdapter parentAdapter) {
        super(parentAdapter);
    }

    public abstract CountedSectionAdapter createAdapter(ListBindAdapter adapter);

    @Override
    public final int getContentCount() {
        return 1;
    }

    public final void notifyContentChanged() {
        // Does nothing until a row has been created and its RecyclerView has an adapter.
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        notifyContentChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        SummaryViewHolder summaryViewHolder = new SummaryViewHolder(viewGroup);
        this.delegateAdapter = new ListBindAdapter();
        if (this.contentAdapter == null) {
            this.contentAdapter = createAdapter(this.delegateAdapter);
        }
        this.delegateAdapter.addBinder(this.contentAdapter);
        ListBindAdapter adapter = this.delegateAdapter;
        CountedSectionAdapter countedSectionAdapter = this.contentAdapter;
        // Long single-content sections get an extra clickable binder.
        if (!(this instanceof HighlightsSection) && adapter.mBinderList.size() == 1 && countedSectionAdapter.getCount() > 3) {
            ClickCallback clickCallback = new ClickCallback(adapter);
            // The tap shows every entry of the section and hides the row.
            clickCallback.listener = view -> {
                // The listener uses the local copies, so it keeps acting on this row's adapters
                // even after a later row creation replaces the fields.
                countedSectionAdapter.collapsed = true;
                clickCallback.visible = false;
                adapter.notifyDataSetChanged();
            };
            adapter.addBinder(clickCallback);
        }
        this.recyclerView = summaryViewHolder.recyclerView;
        this.recyclerView.setAdapter(this.delegateAdapter);
        return summaryViewHolder;
    }
}
