/*
 * View contract the search presenter drives: it switches among numbered display states, shows the
 * result list, and sets paging and query text.
 */
package knowledge.search;

import java.util.ArrayList;

import base.ArticleViewBase;

/**
 * View contract for search.
 *
 */
public interface ArticleSearchView extends ArticleViewBase
{
   void showState( int state );

   void setHasMore(boolean hasMore);
   void setSearchText( CharSequence searchText );
   void setResults( ArrayList results );
   void refresh();
}
