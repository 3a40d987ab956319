/*
 * Holds the views of one activity row so an adapter can bind them without repeated lookups: an
 * image, a user-type icon, a message and a creation-time text, each found once by id when the
 * holder is made.
 */
package app.tallelia.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;

public final class ActivityViewHolder extends RecyclerView.ViewHolder
{
	public final ImageView image;
	public final ImageView userType;
	public final TextView message;
	public final TextView created;

	/**
	 * The layout passed in must contain the image, user_type, message and created ids;
	 * findViewById returns null for a missing id, and the matching field then stays null.
	 */
	public ActivityViewHolder(View itemView)
	{
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.image);
		userType = (ImageView) itemView.findViewById(soltator.web.app.R.id.user_type);
		message = (TextView) itemView.findViewById(R.id.message);
		created = (TextView) itemView.findViewById(soltator.web.app.R.id.created);
		itemView.findViewById(soltator.web.app.R.id.separator);
	}
}
