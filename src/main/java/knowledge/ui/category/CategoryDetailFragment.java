/*
 * Hosts the category detail screen. onCreateView inflates the layout, finds its views and wires
 * the shared adapter and scroll listener into the RecyclerView. It then attaches the presenter,
 * which pushes header text, header image, items and state back through the CategoryDetailView
 * methods. setState switches between the progress, list, empty and error views, and setItems
 * copies the presenter's lists into the adapter and notifies it. The scroll offset and layout
 * manager state are saved to and restored from a Bundle, and onDestroyView detaches the presenter
 * again.
 */
package knowledge.ui.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.TintedCollapsingToolbarLayout;

import java.util.AbstractList;
import java.util.List;

import app.navigation.ToolbarController;
import androidx.core.content.ContextCompat;
import com.salesforce.android.knowledge.core.model.ArticleSummary;
import decorations.DividerDecoration;
import recycler.ScrollPositionListener;
import app.knowledge.model.Article;

public final class CategoryDetailFragment extends ToolbarController implements CategoryDetailView {
    // The concrete presenter instance.
    public final CategoryDetailPresenter presenter;
    /**
     * Its lists are filled in place by setItems rather than replaced.
     */
    public final CategoryDetailAdapter adapter;
    /**
     * Its scrollY is saved and restored with the instance state.
     */
    public final ScrollPositionListener scrollListener;

    /**
     * Set in onCreateView; getContext and getToolbar read it, so they need the view to be created
     * first.
     */
    public View rootView;
    public AppBarLayout appBar;
    public TintedCollapsingToolbarLayout collapsingToolbar;
    public ImageView headerImage;

    // The main RecyclerView
    public RecyclerView recyclerView;

    // Loading state views
    public View progressView;
    public View emptyView;
    public View errorView;

    /**
     * The presenter, a ToolbarListener, is also handed to the superclass constructor.
     */
    public CategoryDetailFragment(CategoryDetailPresenter presenter, CategoryDetailAdapter adapter, ScrollPositionListener scrollListener) {
        super(presenter);
        this.presenter = presenter;
        this.adapter = adapter;
        this.scrollListener = scrollListener;
    }

    @Override
    public void setState(int state) {
        // Set visibilities.
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        // Unlike the other state views, the list uses INVISIBLE rather than GONE when hidden, so
        // it keeps its layout size.
        recyclerView.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);

        // Collapse the app bar while the list is hidden
        if (recyclerView.getVisibility() != RecyclerView.VISIBLE) {
            appBar.setExpanded(false);
        }
    }

    @Override
    public void setHeaderImage(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
    }

    @Override
    public void setItems(List<ArticleSummary> articles, AbstractList<Article> categories, boolean showMore) {

        // Set list adapter.
        CategoryDetailAdapter adapter = this.adapter;
        adapter.categories.clear();
        // The articles parameter fills adapter.categories and the categories parameter fills
        // adapter.articles, so these summaries form the leading rows and the child categories
        // follow the header.
        adapter.categories.addAll(articles);
        adapter.recyclerAdapter.notifyDataSetChanged();

        // An empty child category list clears the rows from the previous call.
        adapter.articles.clear();
        adapter.articles.addAll(categories);
        adapter.recyclerAdapter.notifyDataSetChanged();

        // Only a change of the show-more flag is notified, as a single row at index
        // categories.size() where getItemViewType places it; an unchanged flag sends nothing
        // further.
        if (adapter.hasShowMore && !showMore) {
            adapter.hasShowMore = false;
            this.adapter.recyclerAdapter.notifyItemRangeRemoved(adapter.categories.size(), 1);
        } else if (!adapter.hasShowMore && showMore) {
            adapter.hasShowMore = true;
            this.adapter.recyclerAdapter.notifyItemRangeInserted(adapter.categories.size(), 1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Toolbar getToolbar() {
        // Looked up on every call rather than cached.
        return rootView.findViewById(R.id.knowledge_category_detail_toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.knowledge_fragment_category_detail, container, false);

        appBar = rootView.findViewById(R.id.knowledge_category_detail_app_bar_layout);
        collapsingToolbar = rootView.findViewById(R.id.knowledge_category_detail_collapse_toolbar);
        headerImage = rootView.findViewById(R.id.knowledge_category_detail_header_image);
        recyclerView = rootView.findViewById(R.id.knowledge_category_detail_body);
        progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        emptyView = rootView.findViewById(R.id.knowledge_empty_category);
        errorView = rootView.findViewById(R.id.knowledge_error);

        // Add a divider decoration between items.
        final Drawable layerDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.knowledge_background_border);
        recyclerView.addItemDecoration(new DividerDecoration(layerDrawable));

        // Linear list of items
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The list is given the adapter's recyclerAdapter, the same object that setItems notifies.
        recyclerView.setAdapter(adapter.recyclerAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Request a new layout of the toolbar once it is attached
        collapsingToolbar.post(new RequestLayoutRunnable(this));

        // Bind to the presenter.
        presenter.onAttach(this);

        return rootView;
    }

    /**
     * The presenter drops its view only when it is still this fragment, so later load results no
     * longer reach these views.
     */
    @Override
    public void onDestroyView() {
        // Stop scroll
        recyclerView.stopScroll();

        // Unbind from the presenter.
        presenter.onDetach(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHeaderText(String text) {
        collapsingToolbar.setTitle(text);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putParcelable("layout_manager_state", recyclerView.getLayoutManager().onSaveInstanceState());
        outState.putInt("scroll_position_y_state", scrollListener.scrollY);
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        // An empty bundle restores nothing, leaving the layout manager and scroll offset as they
        // are.
        if (!inState.isEmpty()) {
            // Restore y scroller offset
            final Parcelable parcelable = inState.getParcelable("layout_manager_state");
            scrollListener.scrollY = inState.getInt("scroll_position_y_state");
            // A list that was already scrolled down starts with the app bar collapsed, without
            // animation.
            if (scrollListener.scrollY > 0) {
                appBar.setExpanded(false, false);
            }

            // Restore the layout manager state once the pending layout has run.
            final RecyclerView recyclerView = this.recyclerView;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
                }
            });

        }
    }
}
