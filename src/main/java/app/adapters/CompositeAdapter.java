/*
 * Joins a notifications section and a loading section into one RecyclerView adapter; the order of
 * the addAdapter calls puts the notifications before the loading row.
 */
package app.adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.activities.NotificationsActivity;

import java.util.ArrayList;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.learn.LoadingAdapter;

final public
class CompositeAdapter
extends ListBindAdapter
{
	final public NotificationsAdapter primaryAdapter;

	final public LoadingAdapter secondaryAdapter;

	public
	CompositeAdapter(final AppCompatActivity activity, final NotificationsActivity.ProgressCallback progressCallback)
	{
		super();

		// The notifications adapter starts with an empty list, and both sections get this
		// composite so they can reach it.
		this.primaryAdapter = new NotificationsAdapter(this, activity, new ArrayList<>(), progressCallback);
		addAdapter(this.primaryAdapter);

		this.secondaryAdapter = new LoadingAdapter(this, activity);
		addAdapter(this.secondaryAdapter);
	}
}
