package scrolling;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page while more results exist and the list is scrolled down to within
 * spanCount items of its end. scrollY follows the list's vertical scroll offset.
 */
public final class EndlessScrollListener extends RecyclerView.OnScrollListener
{
   public interface LoadMoreListener
   {
      void onLoadMore();
   }

   public final LinearLayoutManager layoutManager;

   public LoadMoreListener loadMoreListener;

   public boolean hasMore;

   public int spanCount = 1;

   public int scrollY;

   public EndlessScrollListener( final LinearLayoutManager layoutManager )
   {
      this.layoutManager = layoutManager;
   }

   @Override
   public void onScrolled( final RecyclerView recyclerView, final int dx, final int dy )
   {
      scrollY += dy;
      if ( dy <= 0 || !hasMore || loadMoreListener == null )
      {
         return;
      }
      final int last = layoutManager.findLastVisibleItemPosition();
      if ( last != RecyclerView.NO_POSITION && last >= layoutManager.getItemCount() - spanCount )
      {
         loadMoreListener.onLoadMore();
      }
   }
}
