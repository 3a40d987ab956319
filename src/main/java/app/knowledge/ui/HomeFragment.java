/*
 * Shows the knowledge home screen as a RecyclerView of categories, and lets the presenter switch
 * it among progress, list, error and network-error panels. onCreateView inflates the layout, wires
 * the buttons and the adapter, and then attaches the presenter, which from then on pushes
 * categories and expand or collapse calls into this view. Expanding a category inserts its article
 * list as an extra adapter item directly below the category row, and collapsing removes that item.
 * onDestroyView detaches the presenter, and the layout manager's scroll state goes through a
 * Bundle.
 */
package app.knowledge.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.home.ScrollToTopLayoutManager;

import java.util.LinkedList;
import java.util.List;

import base.ViewAttachable;
import com.salesforce.android.knowledge.core.model.ArticleList;
import app.knowledge.model.Article;

/** Home view showing the list of knowledge categories. */
public final class HomeFragment extends ViewAttachable implements HomeView {

    public final KnowledgeCallbacks presenter;
    public final KnowledgeHomeAdapter adapter;

    /**
     * These are set in onCreateView, so every method that touches them, getContext included, needs
     * onCreateView to have run first.
     */
    public View root;
    public View progressView;
    public RecyclerView categoryList;
    public View errorView;
    public View networkErrorView;

    public HomeFragment(@NonNull KnowledgeCallbacks presenter, KnowledgeHomeAdapter adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
    }

    @MainThread
    @Override
    public void showState(int state) {
        // Only codes 0, 1, 3 and 4 turn a panel on, and any other value hides all four. The list
        // goes INVISIBLE rather than GONE, so it keeps its layout while another panel shows.
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        categoryList.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
    }

    @MainThread
    @Override
    public void setCategories(@NonNull List<Article> categories) {
        // This replaces every adapter item, any inserted article list included, so refreshState
        // calls expandCategory afterwards to restore the selected category's list.
        LinkedList<Object> items = adapter.items;
        items.clear();
        items.addAll(categories);
        adapter.notifyDataSetChanged();
    }

    @MainThread
    @Override
    public void expandCategory(@NonNull Article category, @Nullable ArticleList articleList) {

        Integer categoryPos = (Integer) adapter.indexOfArticle(category).value;
        // A null value means the category is not in the adapter, and then nothing is rotated,
        // inserted or scrolled.
        if (categoryPos == null) {
            return;
        }

        rotateArrow(categoryPos, true);

        // Insert the article list right below the category
        if (articleList != null) {
            Integer articleListPos = (Integer) adapter.indexOfArticle(category).value;
            if (articleListPos != null) {
                // If the category sits at position 2, its article list goes in at position 3,
                // directly under the category row.
                articleListPos += 1;
                final LinkedList<Object> items = adapter.items;
                items.add(articleListPos, articleList);
                adapter.notifyItemRangeInserted(articleListPos, 1);
            }
        }

        categoryList.scrollToPosition(categoryPos);
    }

    @Override
    public Context getContext() {
        return root.getContext();
    }

    @MainThread
    @Override
    public void collapseCategory(@NonNull Article category) {

        Integer categoryPos = (Integer) adapter.indexOfArticle(category).value;
        if (categoryPos == null) {
            return;
        }

        rotateArrow(categoryPos, false);

        // Remove the article list below the category, if one is shown (view type 2)
        Integer articleListPos = (Integer) adapter.indexOfArticle(category).value;
        // The next row is removed only if it exists and has view type 2. For a last category at
        // index 4 of five items, position 5 fails the size check and nothing is removed.
        if (articleListPos != null) {
            articleListPos += 1;
            boolean hasArticleList = (articleListPos < adapter.items.size()) &&
                (adapter.getItemViewType(articleListPos) == 2);
            if (hasArticleList) {
                adapter.items.remove((int) articleListPos);
                adapter.notifyItemRangeRemoved(articleListPos, 1);
            }
        }
    }

    @Override
    public int getBackgroundColor() {
        return android.R.color.transparent;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.knowledge_fragment_home, container, false);
        progressView = root.findViewById(R.id.knowledge_indeterminate_progress);
        categoryList = root.findViewById(R.id.knowledge_category_list);
        errorView = root.findViewById(R.id.knowledge_error);
        networkErrorView = root.findViewById(R.id.knowledge_network_error);
        root.findViewById(R.id.knowledge_home_close).setOnClickListener(new CloseClickListener(this));
        root.findViewById(R.id.knowledge_home_search).setOnClickListener(new SearchClickListener(this));
        categoryList.setLayoutManager(new ScrollToTopLayoutManager(root.getContext()));
        categoryList.setAdapter(adapter);
        // The presenter is attached last, because its loaders' callbacks call showState,
        // setCategories and the expand methods, which need the views and the adapter already set.
        presenter.onAttach(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Scrolling stops before the presenter detaches, and the presenter then clears its view
        // and cancels its list and detail loaders.
        categoryList.stopScroll();
        presenter.onDetach(this);
    }

    @Override
    public void saveState(@NonNull Bundle bundle) {
        Parcelable state = categoryList.getLayoutManager().onSaveInstanceState();
        bundle.putParcelable("layout_manager_state", state);
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        // An empty bundle means nothing was saved, so the layout manager keeps its current scroll
        // state.
        if (!bundle.isEmpty()) {
            Parcelable state = bundle.getParcelable("layout_manager_state");
            RecyclerView.LayoutManager layoutManager = categoryList.getLayoutManager();
            layoutManager.onRestoreInstanceState(state);
        }
    }

    /**
     * Turns the dropdown icon to 180 degrees when expanded, or to 0 when collapsed, over 400 ms
     * from its current angle. A row that is not laid out yields a null holder, and then no
     * animation runs.
     */
    public void rotateArrow(int categoryPosition, boolean expanded) {
        float destinationRotation = expanded ? 180.0F : 0.0F;
        CategoryViewHolder holder =
            (CategoryViewHolder) categoryList.findViewHolderForAdapterPosition(categoryPosition);
        if (holder != null) {
            View arrowView = holder.dropdownIcon;
            arrowView.setPivotY(arrowView.getHeight() / 2);
            arrowView.setPivotX(arrowView.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(arrowView, "rotation", new float[]{destinationRotation});
            anim.setDuration(400L);
            anim.start();
        }
    }
}
