/*
 * Hosts the search screen. It inflates the layout, wires the result list to the adapter and the
 * endless scroll listener, and passes each text edit to the presenter. It then attaches the
 * presenter, which calls back through showState, setResults, setHasMore, setSearchText and
 * refresh. Scrolling near the end reaches the presenter's loadNextPage through
 * SearchRefreshListener. The view fields are filled in onCreateView and must exist before the
 * presenter attaches, because attach calls straight back into them.
 */
package knowledge.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ArticleListAdapter;

import base.ViewAttachable;

import com.salesforce.android.knowledge.ui.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import scrolling.BorderItemDecoration;
import scrolling.EndlessScrollListener;

import app.text.TextWatcherAdapter;

/**
 * Fragment and view for search.
 *
 */
public final class SearchFragment extends ViewAttachable implements TextWatcherAdapter.Listener, ArticleSearchView
{
   public final ArticleListAdapter adapter;
   public final InputMethodManager inputMethodManager;
   public final SearchContract presenter;
   public final TextWatcherAdapter textWatcher = new TextWatcherAdapter();
   public final EndlessScrollListener scrollListener;
   @SuppressWarnings( "PMD.UnnecessaryModifier" )
   public View rootView;

   public SearchFragment( final SearchContract presenter,
                          final ArticleListAdapter adapter,
                          final InputMethodManager inputMethodManager,
                          final EndlessScrollListener scrollListener )
   {
      this.presenter = presenter;
      this.adapter = adapter;
      this.inputMethodManager = inputMethodManager;
      this.scrollListener = scrollListener;
      // Routes afterTextChanged from the watcher to this fragment, which forwards it to the
      // presenter.
      textWatcher.listener = this;
   }

   @Override
   public final void showState( final int state )
   {
      // Codes 0 to 4 each show exactly one panel: 0 help, 1 empty, 2 results, 3 error, 4 progress.
      // For example, 2 shows the list and hides the other four. Any other code hides all of them.
      // The list uses INVISIBLE instead of GONE, so it keeps its layout space while hidden.
      resultsList.setVisibility( state == 2 ? View.VISIBLE : View.INVISIBLE );
      helpView.setVisibility( state == 0 ? View.VISIBLE : View.GONE );
      emptyView.setVisibility( state == 1 ? View.VISIBLE : View.GONE );
      errorView.setVisibility( state == 3 ? View.VISIBLE : View.GONE );
      progressView.setVisibility( state == 4 ? View.VISIBLE : View.GONE );
   }

   @Override
   public final void setHasMore( final boolean hasMore )
   {
      adapter.setHasMore( hasMore );
      // The adapter and the scroll listener both receive the flag; the listener's copy decides
      // whether scrolling to the end asks for another page.
      scrollListener.hasMore = hasMore;
   }

   /**
    * Valid only after onCreateView has stored rootView; before that, rootView is null.
    */
   @Override
   public final Context getContext()
   {
      //noinspection ConstantConditions
      return rootView.getContext();
   }

   @Override
   public final void setSearchText( final CharSequence searchText )
   {
      searchInput.setText( searchText );
   }

   @Override
   public final void setResults( final ArrayList results )
   {
      // In attach, the presenter passes its own results list. The adapter therefore shares that
      // list, and later in-place changes appear after the next notify.
      adapter.articles = results;
      adapter.recyclerAdapter.notifyDataSetChanged();
   }

   @Override
   public final View onCreateView( final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState )
   {
      @SuppressWarnings( "PMD.UnnecessaryModifier" )
      final View rootView = inflater.inflate( R.layout.knowledge_fragment_search, container, false );
      // Kept for getContext, which the presenter calls when loading icons and building requests.
      this.rootView = rootView;

      searchInput = rootView.findViewById( R.id.knowledge_search_input );
      helpView = rootView.findViewById( R.id.knowledge_search_help );
      emptyView = rootView.findViewById( R.id.knowledge_search_empty );
      errorView = rootView.findViewById( R.id.knowledge_error );
      progressView = rootView.findViewById( R.id.knowledge_indeterminate_progress );

      resultsList = rootView.findViewById( R.id.knowledge_search_list );
      // The load-more hook leads to presenter.loadNextPage via SearchRefreshListener.
      scrollListener.spanCount = 2;
      scrollListener.loadMoreListener = new SearchRefreshListener( this );

      final Drawable background = ContextCompat.getDrawable( rootView.getContext(),
                                                             R.drawable.knowledge_background_border );
      final BorderItemDecoration itemDecoration = new BorderItemDecoration( background );
      resultsList.addItemDecoration( itemDecoration );
      // The list uses the scroll listener's own layout manager, so the listener reads positions
      // from the same manager that lays out the list.
      resultsList.setLayoutManager( scrollListener.layoutManager );
      resultsList.setAdapter( adapter.recyclerAdapter );
      resultsList.addOnScrollListener( scrollListener );

      // Registered before attach, so the setSearchText call made during attach also reaches the
      // presenter through this watcher; the presenter ignores it when the text is unchanged.
      searchInput.addTextChangedListener( textWatcher );

      // Must follow every findViewById above, because attach immediately calls setResults,
      // setHasMore, setSearchText and showState.
      presenter.attach( this );

      // Focus and the soft keyboard are requested only on a fresh creation, not when the view is
      // rebuilt from saved state.
      if( savedInstanceState == null )
      {
         searchInput.requestFocus();
         inputMethodManager.showSoftInput( searchInput, InputMethodManager.SHOW_IMPLICIT );
      }

      return this.rootView;
   }

   @Override
   public final void refresh()
   {
      adapter.recyclerAdapter.notifyDataSetChanged();
   }

   @Override
   public final void onDestroyView()
   {
      // Stops any running scroll before the presenter drops its reference to this view.
      resultsList.stopScroll();
      presenter.detach( this );
   }

   @Override
   public final void onSaveInstanceState( final Bundle outState )
   {
      // Save current scroll state.
      outState.putParcelable( "layout_manager_state",
                              resultsList.getLayoutManager()
                                         .onSaveInstanceState() );
      // The keys here must match the ones read in onRestoreInstanceState.
      outState.putInt( "scroll_position_y_state", scrollListener.scrollY );
   }

   @Override
   public final void onRestoreInstanceState( final Bundle savedState )
   {
      // An empty bundle carries no scroll state, so nothing is restored.
      if( !savedState.isEmpty() )
      {
         final Parcelable layoutManagerState = savedState.getParcelable( "layout_manager_state" );
         // The scroll offset is restored at once. The layout manager state is applied in a posted
         // runnable.
         scrollListener.scrollY = savedState.getInt( "scroll_position_y_state" );
         // Apply later, the view may not yet be laid out.
         resultsList.post( new Runnable()
         {
            @Override
            public void run()
            {
               resultsList.getLayoutManager().onRestoreInstanceState( layoutManagerState );
            }
         } );
      }
   }

   /**
    * Called when the text within the search field changes.
    */
   @Override
   public final void afterTextChanged( final Editable editable )
   {
      // The live Editable is passed on; the presenter compares it with its stored query to skip
      // repeats.
      presenter.onSearchTextChanged( editable );
   }

   /**
    * Assigned in onCreateView and null before it.
    */
   public EditText searchInput;
   public View helpView;
   public View emptyView;
   public View errorView;
   public View progressView;
   public RecyclerView resultsList;
}
