package app.binding3;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included card status layout, held by its parent binding.
 */
public final class ActionBinder implements ViewBinding {
  public final View root;

  public ActionBinder(View root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
