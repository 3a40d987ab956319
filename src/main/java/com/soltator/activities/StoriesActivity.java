package com.soltator.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.d_2;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.viewModels.StoriesViewModel;
import com.soltator.views.PaginatedRecyclerView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.List;

import activityfeed.StoryFeedAdapter;
import app.ui.StoriesLoadMoreListener;
import app.ui.helpers.Result;
import on.DisplayFormat;

/**
 * A user's stories (the "arg_user_id" extra, else the signed-in user's), newest first, loaded a
 * page of PAGE_SIZE at a time as the list is scrolled to its end.
 */
public class StoriesActivity extends BaseActivity {
    public static final int PAGE_SIZE = 25;

    public StoriesViewModel viewModel;
    /** The next page to ask for; it advances with every page that arrives. */
    public int page;
    public final Pagination pagination = new Pagination();
    public PaginatedRecyclerView recyclerView;
    public ListBindAdapter listAdapter;
    public StoryFeedAdapter storyAdapter;

    /** Whether further pages may exist: false once a page comes back shorter than PAGE_SIZE. */
    public static final class Pagination {
        public boolean more = true;

        public boolean hasMore() {
            return more;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long userId = getIntent().getLongExtra("arg_user_id", CoreApplication.getCurrentUserId());
        recyclerView = new PaginatedRecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        listAdapter = new ListBindAdapter();
        storyAdapter = new StoryFeedAdapter(listAdapter, this, this::isFinishing, DisplayFormat.DEFAULT);
        listAdapter.addBinder(storyAdapter);
        recyclerView.setAdapter(listAdapter);

        viewModel = new ViewModelProvider(this).get(StoriesViewModel.class);
        viewModel.getStories().observe(this, this::onStories);

        StoriesLoadMoreListener loadMore = new StoriesLoadMoreListener(this, userId);
        recyclerView.addOnLoadMoreListener(loadMore);
        loadMore.onLoadMore();
    }

    /** Stores a page's stories and appends their feed items; a failed page leaves the list as it was. */
    @SuppressWarnings("unchecked")
    public final void onStories(Result<? extends List<StoryBackend>> result) {
        if (!(result instanceof Result.Success)) {
            return;
        }
        List<StoryBackend> stories = ((Result.Success<List<StoryBackend>>) result).getBody();
        synchronized (storyAdapter) {
            for (StoryBackend story : stories) {
                // The rows read the stored story (its text and picture), as the feed's do.
                d_2.R0(story);
                if (story.activity != null) {
                    storyAdapter.items.add(story.activity);
                }
            }
        }
        page++;
        if (stories.size() < PAGE_SIZE) {
            pagination.more = false;
            recyclerView.setLastPage();
        }
        listAdapter.notifyDataSetChanged();
    }
}
