package app.binding2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included item details block, held by its parent binding.
 */
public final class ItemDetailsBinding implements ViewBinding {
	public final View root;

	public ItemDetailsBinding(View root) {
		this.root = root;
	}

	@Override
	public View getRoot() {
		return root;
	}
}
