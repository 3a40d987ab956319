/*
 * Opens the actions popup for one quick-compare row, anchored to the row's actions button, and
 * handles the chosen item. The menu is inflated from compare_actions and then adjusted. Retry
 * replaces add and edit when the scan is unmatched, failed to match, or failed to upload, and add
 * is hidden once a user vintage is linked. Remove deletes the entity and drops it from the
 * adapter's list. Retry posts the compare on the default EventBus. Add creates and links a user
 * vintage and queues an edit job on the adapter's jobQueue. Edit opens the change-wine-or-year
 * dialog, or an error notice when offline.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.dialogfragments.NotificationDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import soltator.web.app.R;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.holders.QuickCompareParams;
import app.jobs.LabelScanEditJob;
import app.ui2.UserVintageUtils;

final
public
class CompareActionsListener
implements View.OnClickListener
{
	public
	final
	QuickCompare quickCompare;

	public
	final
	RecyclerView.ViewHolder viewHolder;

	public
	final
	View anchorView;

	public
	final
	CompareAdapter adapter;

	public
	CompareActionsListener(CompareAdapter adapter, final ImageView actionsButton, final QuickCompare quickCompare, final RecyclerView.ViewHolder viewHolder)
	{
		super();

		this.adapter = adapter;
		anchorView = actionsButton;
		this.quickCompare = quickCompare;
		this.viewHolder = viewHolder;
	}

	@Override
	public
	void onClick(final
	View view)
	{
		// The popup uses the adapter's context and is anchored to the stored actions button rather
		// than to the view passed to onClick.
		final PopupMenu actionsMenu = new PopupMenu(adapter.context, anchorView, Gravity.NO_GRAVITY);

		final Menu menu = actionsMenu.getMenu();

		actionsMenu.getMenuInflater().inflate(R.menu.compare_actions, menu);

		final QuickCompare selected = quickCompare;

		// The compare must have a label scan, since both status reads dereference it directly.
		final MatchStatus matchStatus = selected.getLabelScan().getMatch_status();
		final UploadStatus uploadStatus = selected.getLabelScan().getUpload_status();

		// Disable certain menu options if issue with image or scan
		if (MatchStatus.None == matchStatus || MatchStatus.Failed == matchStatus || UploadStatus.Failed == uploadStatus)
		{
			menu.findItem(R.id.action_retry).setVisible(true);
			menu.findItem(R.id.action_add).setVisible(false);
			menu.findItem(R.id.action_edit).setVisible(false);
		}

		// If wine is already added, you cannot add it again
		if (selected.getUser_vintage_id() != null || selected.getLabelScan().getUser_vintage_id() != null)
		{
			menu.findItem(R.id.action_add).setVisible(false);
		}
		else if (MatchStatus.None != matchStatus && MatchStatus.Failed != matchStatus && UploadStatus.Failed != uploadStatus)
		{
			// Add is forced visible only when neither the compare nor its scan has a user vintage
			// id and the scan is in none of the three failure states checked above. In every other
			// case the earlier branches have already hidden it.
			menu.findItem(R.id.action_add).setVisible(true);
		}

		actionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public
			boolean onMenuItemClick(final
			MenuItem menuItem)
			{
				Objects.toString(menuItem.getTitle());

				final int componentID = menuItem.getItemId();

				// Remove the item from the list
				if (componentID == R.id.action_remove)
				{
					Analytics.getInstance().track(AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE);

					// The position is read at click time because earlier removals shift rows.
					// NO_POSITION means the holder is no longer laid out, and nothing is removed.
					final int position = viewHolder.getLayoutPosition();

					if (position != RecyclerView.NO_POSITION)
					{
						// The persisted entity is deleted, then removed at the same index in
						// items, and only then is the adapter notified, so the item count matches
						// the list when the RecyclerView asks for it.
						adapter.getItem(position).delete();
						adapter.items.remove(position);
						adapter.notifyItemRemoved(position);
					}

					return true;
				}

				// Retry a failed image upload or scan
				if (componentID == R.id.action_retry)
				{
					// This listener only posts the request and changes no row state; the
					// subscriber to QuickCompareParams does the retry.
					EventBus.getDefault().post(new QuickCompareParams(quickCompare));

					return true;
				}

				// Add the scanned wine as a user vintage
				if (componentID == R.id.action_add)
				{
					Analytics.getInstance().track(AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_ADD);

					final LabelScan labelScan = quickCompare.getLabelScan();

					// The new vintage's local id is stored on the compare and persisted before the
					// job is queued. Once the compare carries this id, the add-visibility check
					// hides add the next time the menu opens.
					final UserVintage userVintage = UserVintageUtils.createForScan(labelScan, labelScan.getVintage_id());

					quickCompare.setUser_vintage_id(userVintage.getLocal_id());
					quickCompare.update();

					final Boolean redownload = true, connected = false;
					// This edit job is built with redownload true and connected false, and it runs
					// in the background on the adapter's queue.
					final LabelScanEditJob labelScanEditJob = new LabelScanEditJob(userVintage.getLabelScan(), userVintage, redownload, connected);

					adapter.jobQueue.addJobInBackground(labelScanEditJob);

					final int position = viewHolder.getLayoutPosition();

					// Update adapter immediately
					adapter.notifyItemChanged(position);

					return true;
				}

				// Change wine or year
				if (componentID == R.id.action_edit)
				{
					Analytics.getInstance().track(AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_EDIT);

					// The network state decides whether the edit dialog or an offline notice is
					// shown.
					final boolean available = app.ui.AppUtils.isNetworkConnected();

					final Context context = adapter.context;

					final AppCompatActivity activity = (AppCompatActivity) context;

					// Remove any dialog that is already showing
					FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
					// Both dialogs are shown under this same tag, so removing the previous one in
					// the same transaction keeps at most one on screen.
					Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");

					if (prev != null)
					{
						ft.remove(prev);
					}

					// Back pops the transaction, which undoes both the removal and the show.
					ft.addToBackStack(null);

					if (available)
					{
						// The dialog receives the compare's database id under the key "wine".
						final long l = quickCompare.getId();
						// Create and show the dialog.
						final Bundle bundle = new Bundle();
						bundle.putLong("wine", l);

						final ChangeWineOrYearDialogFragment fragment = new ChangeWineOrYearDialogFragment();
						fragment.setArguments(bundle);
						fragment.show(ft, "ChangeWineOrYearDialog");
					}
					else
					{
						// Offline, an error notice is shown in place of the dialog, under the same
						// tag, so the next edit tap replaces it.
						NotificationDialogFragment.newInstance(0, context.getString(R.string.error), context.getString(R.string.paused_label_heading)).show(ft, "ChangeWineOrYearDialog");
					}

					return true;
				}

				// Returning false for any other id leaves the click unhandled by this listener.
				return false;
			}
		});

		actionsMenu.show();
	}
}
