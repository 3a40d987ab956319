package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one wine type row: the coloured bullet, the share in percent and the type's name.
 */
public final class ItemWineTypeBinding implements ViewBinding {

	public final ConstraintLayout root;

	public final ImageView bullet;

	public final TextView percentage;

	public final TextView type;

	public ItemWineTypeBinding(ConstraintLayout root, ImageView bullet, TextView percentage, TextView type) {
		this.root = root;
		this.bullet = bullet;
		this.percentage = percentage;
		this.type = type;
	}

	@Override
	public View getRoot() {
		return root;
	}
}
