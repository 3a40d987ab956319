package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.core.model.ArticleSummary;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import java.util.ArrayList;

/**
 * Lists knowledge articles, each with its title and icon; while more results exist a progress row
 * follows the last article. A tap on an article goes to the callbacks.
 */
public final class ArticleListAdapter
{
   /** What the list asks of the screen it belongs to. */
   public interface Callbacks
   {
      void onArticleClick( ArticleSummary article );

      Drawable getArticleIcon( ArticleSummary article );
   }

   public final Callbacks callbacks;

   /** The articles shown; replaced as a whole by the screen, then recyclerAdapter is notified. */
   public ArrayList articles = new ArrayList();

   public boolean hasMore;

   public final RecyclerView.Adapter recyclerAdapter = new RecyclerView.Adapter()
   {
      @Override
      public int getItemViewType( final int position )
      {
         return position < articles.size() ? 0 : 1;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType )
      {
         final View view = viewType == 0
                 ? new ArticleItemView( parent.getContext(), null )
                 : new ProgressBar( parent.getContext() );
         view.setLayoutParams( new RecyclerView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.WRAP_CONTENT ) );
         return new RecyclerView.ViewHolder( view )
         {
         };
      }

      @Override
      public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position )
      {
         if ( position >= articles.size() )
         {
            return;
         }
         final ArticleSummary article = (ArticleSummary) articles.get( position );
         ( (ArticleItemView) holder.itemView ).setArticleContent( article, callbacks.getArticleIcon( article ) );
         holder.itemView.setOnClickListener( new View.OnClickListener()
         {
            @Override
            public void onClick( final View v )
            {
               callbacks.onArticleClick( article );
            }
         } );
      }

      @Override
      public int getItemCount()
      {
         return articles.size() + ( hasMore ? 1 : 0 );
      }
   };

   public ArticleListAdapter( final Callbacks callbacks )
   {
      this.callbacks = callbacks;
   }

   /** Shows or hides the progress row after the last article. */
   public final void setHasMore( final boolean hasMore )
   {
      if ( this.hasMore != hasMore )
      {
         this.hasMore = hasMore;
         recyclerAdapter.notifyDataSetChanged();
      }
   }
}
