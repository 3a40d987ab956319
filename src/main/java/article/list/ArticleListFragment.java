package article.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;

import java.util.ArrayList;

import adapters.ArticleListAdapter;
import base.ViewAttachable;

/**
 * The views of a category's article list scene: the articles, and while there are none a loading,
 * empty or error panel.
 */
public final class ArticleListFragment extends ViewAttachable {

    public final ArticleListPresenter presenter;
    public final ArticleListAdapter adapter;
    public View rootView;
    public RecyclerView articleList;
    public View progressView;
    public View emptyView;
    public View errorView;

    public ArticleListFragment(ArticleListPresenter presenter, ArticleListAdapter adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.knowledge_fragment_article_list, container, false);
        progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        articleList = rootView.findViewById(R.id.knowledge_article_list);
        emptyView = rootView.findViewById(R.id.knowledge_empty_category);
        errorView = rootView.findViewById(R.id.knowledge_error);
        articleList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        articleList.setAdapter(adapter.recyclerAdapter);
        // Attaching shows what the presenter has loaded so far.
        presenter.onAttach(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach(this);
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    /** Shows the articles (the scene lists the first page only, so no progress row follows them). */
    public void setArticles(ArrayList articles) {
        adapter.articles = articles;
        adapter.recyclerAdapter.notifyDataSetChanged();
    }

    /** 0 loading, 1 articles, 2 no articles, 3 error. */
    public void showState(int state) {
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        articleList.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }
}
