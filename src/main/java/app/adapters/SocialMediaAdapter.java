/*
 * Shows a list of social media entries, each built from an icon resource, a label resource and a
 * click listener. Callers append entries with addItem. onCreateViewHolder inflates
 * social_media_item and keeps its single TextView. onBindViewHolder sets the label text, draws the
 * icon above it, and attaches the entry's listener to that TextView.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activityfeed.R;

import java.util.ArrayList;

final
public
class SocialMediaAdapter
extends RecyclerView.Adapter
{
	public
	final
	ArrayList<SocialMediaItem> items;

	public
	final
	FragmentActivity activity;

	public
	SocialMediaAdapter(final FragmentActivity activity)
	{
		super();

		// The capacity of 4 only sizes the initial array; the list grows past it as items are
		// added.
		this.items = new ArrayList<>(4);

		this.activity = activity;
	}

	@Override
	public
	int getItemCount()
	{
		return items.size();
	}

	public
	void addItem(final
	SocialMediaItem item)
	{
		// Adding an item does not notify the adapter, so callers must call a notify method when
		// the list is already on screen.
		items.add(item);
	}

	@Override
	public
	void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
	{
		final SocialMediaViewHolder socialMediaViewHolder = (SocialMediaViewHolder) viewHolder;

		final SocialMediaItem i = items.get(position);

		socialMediaViewHolder.label.setText(i.labelRes);

		// AppCompatDrawableManager resolves the icon resource through AppCompat, using the
		// activity as context.
		final Drawable icon = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(activity, i.iconRes);

		// The drawable goes in the top slot at its intrinsic size, so the icon sits above the
		// label text.
		socialMediaViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		// The listener is set on the label, and each bind replaces the listener left on a recycled
		// view.
		socialMediaViewHolder.label.setOnClickListener(i.clickListener);
	}

	@Override
	public
	RecyclerView.ViewHolder onCreateViewHolder(final
	ViewGroup parent, final int viewType)
	{
		final View socialMediaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_media_item, parent, false);

		return new SocialMediaViewHolder(socialMediaView);
	}

	public static
	final
	class SocialMediaViewHolder
	extends RecyclerView.ViewHolder
	{
		public
		final
		TextView label;

		public
		SocialMediaViewHolder(final
		View itemView)
		{
			super(itemView);

			// The layout must contain a TextView with id social_media, since the cast and every
			// bind depend on it.
			this.label = (TextView) itemView.findViewById(R.id.social_media);
		}
	}

	public static
	final
	class SocialMediaItem
	{
		public
		final
		int iconRes;

		final
		public
		int labelRes;

		final
		public
		View.OnClickListener clickListener;

		public
		SocialMediaItem(int iconRes, int labelRes, View.OnClickListener clickListener)
		{
			this.iconRes = iconRes;
			this.labelRes = labelRes;
			this.clickListener = clickListener;
		}
	}
}
