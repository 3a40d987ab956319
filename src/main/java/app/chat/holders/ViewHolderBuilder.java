/*
 * Contract for holder builders: withView supplies the inflated view, build creates the holder, and
 * getLayoutId names its layout.
 */
package app.chat.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.Keyed;

public interface ViewHolderBuilder<VH extends RecyclerView.ViewHolder> extends Keyed {
  public ViewHolderBuilder<VH> withView(View view);

  public VH build();

  public int getLayoutId();
}
