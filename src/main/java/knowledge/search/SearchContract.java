package knowledge.search;

import adapters.ArticleListAdapter;

import presenter.Stateful;

/**
 * Presenter contract for article search.
 *
 */
public interface SearchContract extends ArticleListAdapter.Callbacks, Stateful<ArticleSearchView>
{
   /**
    * Callback for the search text box.
    * @param charSequence The current search query.
    */
   void onSearchTextChanged( CharSequence charSequence );

   /** Clear the results and cancel the current request. */
   void clearResults();

   /** The search scene was opened. */
   void onSearchSelected();

   /** Activating the search scene opens the search. */
   @Override
   default void activate()
   {
      onSearchSelected();
   }

   /**
    *  Load the next page of search results, if available.
    */
   void loadNextPage();
}
