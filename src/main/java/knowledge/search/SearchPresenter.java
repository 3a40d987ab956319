/*
 * Keeps the search state across view attach and detach: query text, page number, accumulated
 * results and the current request. A text change cancels the running request, clears the results
 * and starts page 1. Scrolling calls loadNextPage, which either requests the next page or, while a
 * request is still cancellable, sets reloadPending so onComplete starts it later. Request
 * callbacks merge articles into results, recompute hasMore and call updateViewState. That method
 * maps the request and result state to the view's codes: 0 help, 1 no results, 2 results, 3 error,
 * 4 loading.
 */
package knowledge.search;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.j_2;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import analytics.InternalAnalytics;

import com.salesforce.android.knowledge.core.model.ArticleList;
import com.salesforce.android.knowledge.core.model.ArticleSummary;

import presentation.ArticleRequestCallback;
import base.ViewAttachable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import http.ResponseException;

import java.util.ArrayList;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import request.SearchRequest;

import app.task2.Task2;

import ui.KnowledgeController;

import util.InputPatterns;

/**
 * Presenter for knowledge search.
 *
 */
public final class SearchPresenter implements SearchContract
{
   public static final ServiceLogger log = ServiceLogging.getLogger( SearchContract.class );
   public final KnowledgeController controller;
   /**
    * Handed to the view by reference in attach. It is only cleared or changed in place, never
    * replaced, so the view's adapter keeps seeing it.
    */
   public final ArrayList results;
   public ArticleSearchView view;

   public CharSequence searchText;
   public int pageNumber;
   public boolean hasMore;
   /**
    * Set when a next page is asked for while a request is running; onComplete consumes it.
    */
   public boolean reloadPending;
   /**
    * Makes the loaded-view analytics event fire only on this presenter's first attach.
    */
   public boolean firstLoad;
   /**
    * Used in onError to parse response error bodies.
    */
   public final Gson gson;
   public SearchRequestCallback request;

   public SearchPresenter( final KnowledgeController controller )
   {
      final GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.setDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
      this.gson = gsonBuilder.create();
      this.results = new ArrayList();
      this.searchText = "";
      this.pageNumber = 1;
      this.firstLoad = true;
      this.controller = controller;
      // A placeholder request for an empty query on page 1, so request is never null before the
      // first search. Its task may still be null, which loadNextPage and updateViewState check
      // for.
      this.request = new SearchRequestCallback( "", 1 );
   }

   /**
    * Clear results and cancel current request.
    */
   @Override
   public final void clearResults()
   {
      // Results are cleared even while detached; the view is only refreshed if one is attached.
      request.cancel();
      results.clear();

      if( view != null )
      {
         view.refresh();
      }
   }

   @Override
   public final void onSearchSelected()
   {
      InternalAnalytics.trackTagAnalytics( "KNOWLEDGE_UI_USER_SELECT_SEARCH_VIEW" );
   }

   @Override
   public final void loadNextPage()
   {
      final Task2<ArticleList> currentRequest = request.task;

      // A cancellable task is treated as still running, so the page is deferred instead of started
      // twice.
      if( currentRequest != null && currentRequest.isCancellable() )
      {
         reloadPending = true;
      }
      else
      {
         // The pre-increment moves to the following page: after page 1 has loaded, this requests
         // page 2.
         request = new SearchRequestCallback( searchText, ++pageNumber );
         request.load();
      }
   }

   @Override
   public final void onArticleClick( final ArticleSummary article )
   {
      // Clicks are ignored when no view is attached.
      if( view != null )
      {
         controller.sceneManager.openArticleDetail( article );
      }
   }

   @Override
   public final Drawable getArticleIcon( final ArticleSummary article )
   {
      return view != null ? controller.iconProvider.getIcon( view.getContext(), article ) : null;
   }

   @Override
   public final void detach( final ViewAttachable attachable )
   {
      final ArticleSearchView view = (ArticleSearchView) attachable;
      // Clears the reference only if the detaching view is the current one, so an old view's late
      // detach cannot drop a newer attached view.
      if( this.view == view )
      {
         this.view = null;
      }
   }

   @Override
   public final void onSearchTextChanged( final CharSequence charSequence )
   {
      // Skips the call while detached or when the text matches the stored query, for example the
      // echo of setSearchText during attach.
      if( view == null || charSequence.equals( searchText ) )
      {
         return;
      }

      // The old query's request is cancelled before the query is replaced.
      request.cancel();
      searchText = charSequence;

      // Empty text returns to the help state and starts no request.
      if( charSequence.length() == 0 )
      {
         // empty search string
         InternalAnalytics.trackTagAnalytics( "KNOWLEDGE_UI_USER_CLEAR_SEARCH_TERM" );
         resetResults();
      }
      else if( charSequence.length() >= 1 )
      {
         // non-empty search text, so submit query.
         InternalAnalytics.trackTagAnalytics( "KNOWLEDGE_UI_USER_INPUT_SEARCH_TERM", "KNOWLEDGE_UI_DATA_SEARCH_TERM",
                                              searchText );

         resetResults();
         // Restarts paging, so the next loadNextPage asks for page 2.
         pageNumber = 1;
         request = new SearchRequestCallback( searchText, pageNumber );
         request.load();

         // A query longer than one character with no results and an unfinished task shows loading
         // (4). A one-character query shows help (0) until results arrive.
         updateViewState();
      }
   }

   public final void resetResults()
   {
      results.clear();

      if( view != null )
      {
         view.refresh();
         // Code 0 is the help state.
         view.showState( 0 ); // help
      }
   }

   @Override
   public final void attach( final ViewAttachable attachable )
   {
      // The view is synced with the current model state before any state is chosen.
      view = (ArticleSearchView) attachable;

      // Synchronize the view with model state
      view.setResults( results );
      view.setHasMore( hasMore );
      view.setSearchText( searchText );

      if( firstLoad )
      {
         InternalAnalytics.trackTagAnalytics( "KNOWLEDGE_UI_RESPONSE_LOADED_SEARCH_VIEW" );
         firstLoad = false;
      }
      updateViewState();
   }

   public final void updateViewState()
   {
      if( view == null )
      {
         return;
      }

      // The checks below run in order: an error wins over loading, and loading wins over the empty
      // and results states.
      final boolean isResultsEmpty = results.isEmpty();
      final Task2<ArticleList> task = request.task;
      final boolean isComplete = task != null && task.isComplete();
      final boolean isLoading = searchText.length() > 1 && !isComplete && isResultsEmpty;
      final int state;

      if( request.hasError() )
      {
         state = 3; // error
      }
      else if( isLoading )
      {
         state = 4; // loading
      }
      else if( isResultsEmpty && isComplete )
      {
         state = 1; // no results
      }
      else if( !isResultsEmpty )
      {
         state = 2; // results
      }
      else
      {
         state = 0; // help
      }

      view.showState( state );
   }

   /**
    * Search request for a query and page.
    */
   public final class SearchRequestCallback extends ArticleRequestCallback
   {
      public final CharSequence query;
      public final int page;

      /**
       * Search for query on page.
       * @param query The string to search for.
       * @param page The page of results to request.
       */
      public SearchRequestCallback( final CharSequence query, final int page )
      {
         this.query = query;
         this.page = page;
      }

      @Override
      public final Task2<ArticleList> createTask()
      {
         // Enabled only while a view is attached and j_2.L returns false for its context.
         final SearchRequest.Builder options = new SearchRequest.Builder()
            .setEnabled( view != null && !j_2.L( view.getContext() ) );

         // Twenty results are requested per page.
         options.setPageSize( 20 );
         options.sortOrder = 2;
         options.query = query;

         // Pages start at 1; both the placeholder and the reset in onSearchTextChanged use 1.
         InputPatterns.check( "Page number must be greater than zero.", page >= 1 );

         options.pageNumber = page;

         return controller.articleApi.searchArticles( new SearchRequest( options ) );
      }

      @Override
      public final void onComplete( final Task2 task )
      {
         // The flag is cleared before loadNextPage runs, so that call starts the deferred page
         // instead of deferring it again.
         if( reloadPending )
         {
            reloadPending = false;
            loadNextPage();
         }

         updateViewState();
      }

      @Override
      public final void onError( final Throwable error )
      {
         // The body is parsed as an array of error entries. If the first entry's a() holds, the
         // results are reset to the help state and the method returns early. A parse failure or
         // any other error falls through to updateViewState.
         if( error instanceof ResponseException )
         {
            // Try parsing the error content as JSON.
            final String body = ( (ResponseException) error ).body;
            try
            {
               final com.salesforce.android.knowledge.core.internal.http.response.d_2[] errors =
                  gson.fromJson(
                     body, com.salesforce.android.knowledge.core.internal.http.response.d_2[].class );
               if( errors != null && errors.length >= 1 && errors[0].a() )
               {
                  resetResults();
                  return;
               }
            }
            catch( JsonSyntaxException e )
            {
               log.log( 5, "Unexpected invalid search result returned", new Object[]{ e } );
            }
         }

         // Update view to exit the current pending state.
         updateViewState();
      }

      @Override
      public final void onResult( final Task2 task, final Object responseObj )
      {
         final ArticleList response = (ArticleList) responseObj;

         // Add new results, replacing those already listed.
         for( final ArticleSummary article : response.getArticles() )
         {
            // Articles equal to one already listed replace it at the same position; new ones are
            // appended. For example, [A, B] merged with [B, C] gives [A, B', C].
            if( results.contains( article ) )
            {
               final int index = results.indexOf( article );
               results.remove( index );
               results.add( index, article );
            }
            else
            {
               results.add( article );
            }
         }
         // A page with no articles always sets hasMore to false, which stops further loading from
         // scrolling.
         hasMore = ( response.hasMore() || ( view != null && j_2.L( view.getContext() ) ) )
            && !response.getArticles().isEmpty();

         if( view != null )
         {
            // Only updated while a view is attached; otherwise attach delivers the flag later.
            view.setHasMore( hasMore );
            view.refresh();
         }

         // Local analytics event - result viewed
         InternalAnalytics.trackTagAnalytics( "KNOWLEDGE_UI_RESPONSE_LOADED_SEARCH_RESULT" );

         // Finish up.
         updateViewState();
      }
   }
}
