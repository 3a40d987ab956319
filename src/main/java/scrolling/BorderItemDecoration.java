package scrolling;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the border drawable behind every item, around the item's bounds widened by the drawable's
 * padding; items are spaced by that padding so neighbouring borders do not overlap.
 */
public final class BorderItemDecoration extends RecyclerView.ItemDecoration
{
   public final Drawable border;

   private final Rect padding = new Rect();

   public BorderItemDecoration( final Drawable border )
   {
      this.border = border;
      if ( border != null )
      {
         border.getPadding( padding );
      }
   }

   @Override
   public void getItemOffsets( final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state )
   {
      outRect.set( padding.left, padding.top, padding.right, padding.bottom );
   }

   @Override
   public void onDraw( final Canvas canvas, final RecyclerView parent, final RecyclerView.State state )
   {
      if ( border == null )
      {
         return;
      }
      for ( int i = 0; i < parent.getChildCount(); i++ )
      {
         final View child = parent.getChildAt( i );
         border.setBounds( child.getLeft() - padding.left, child.getTop() - padding.top,
                           child.getRight() + padding.right, child.getBottom() + padding.bottom );
         border.draw( canvas );
      }
   }
}
