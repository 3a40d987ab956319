package knowledge.search;

import scrolling.EndlessScrollListener;

/**
 * Loads the next page of search results when requested by the scroll listener.
 *
 */
public final class SearchRefreshListener implements EndlessScrollListener.LoadMoreListener
{
   public final SearchFragment fragment;

   public SearchRefreshListener( final SearchFragment fragment )
   {
      this.fragment = fragment;
   }

   @Override
   public final void onLoadMore()
   {
      // The presenter defers this load while its current request is still cancellable.
      fragment.presenter.loadNextPage();
   }
}
