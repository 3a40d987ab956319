/*
 * Opens the status popup for one quick-compare row and picks among three menus from the scan's
 * upload and match state: failed, in-progress or unidentified. A null compare or scan is tolerated
 * and ends in the in-progress menu. Remove deletes the compare and drops its row. Retake either
 * reposts a failed compare on the EventBus, or finds or creates the current user's vintage for the
 * label, queues an edit job and posts that vintage's local id. The row is refreshed after retake
 * in every case.
 */
package app.adapters;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Date;
import java.util.Objects;

import soltator.web.app.R;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import soltator.database.DatabaseHelper;
import app.holders.IdParamO;
import app.holders.QuickCompareParams;
import app.jobs.LabelScanEditJob;
import queries.QueryConditions;

final
public
class CompareStatusMenuListener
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
	CompareStatusMenuListener(CompareAdapter adapter, final ImageView statusButton, final QuickCompare quickCompare, final RecyclerView.ViewHolder viewHolder)
	{
		super();

		this.adapter = adapter;
		anchorView = statusButton;
		this.quickCompare = quickCompare;
		this.viewHolder = viewHolder;
	}

	@Override
	public
	void onClick(final
	View view)
	{
		final PopupMenu actionsMenu = new PopupMenu(adapter.context, anchorView, Gravity.NO_GRAVITY);

		// With no compare or no scan, both statuses are null. Upload is then not Completed, and
		// since match is neither RetryFailedUpload nor Failed, the in-progress menu is used.
		final MatchStatus matchStatus = (quickCompare != null && quickCompare.getLabelScan() != null) ? quickCompare.getLabelScan().getMatch_status() : null;
		final UploadStatus uploadStatus = (quickCompare != null && quickCompare.getLabelScan() != null) ? quickCompare.getLabelScan().getUpload_status() : null;

		// Pick the menu that matches the upload and match state of the scan
		if (uploadStatus == UploadStatus.Completed)
		{
			// A completed upload with no match status yet gets the unidentified menu.
			if (matchStatus != null)
			{
				switch (matchStatus)
				{
					case Failed:
					{
						actionsMenu.getMenuInflater().inflate(R.menu.compare_failed_actions, actionsMenu.getMenu());

						break;
					}
					// These states, still being processed or with an unusable or non-wine image,
					// share the in-progress menu. Any status not listed here falls to the
					// unidentified menu.
					case InProgress:
					case Unusable:
					case UnusableDark:
					case UnusableBlurry:
					case Analyzing:
					case NotWine:
					{
						actionsMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, actionsMenu.getMenu());

						break;
					}
					default:
					{
						actionsMenu.getMenuInflater().inflate(R.menu.compare_unidentified_actions, actionsMenu.getMenu());

						break;
					}
				}
			}
			else
			{
				actionsMenu.getMenuInflater().inflate(R.menu.compare_unidentified_actions, actionsMenu.getMenu());
			}
		}
		else
		{
			// RetryFailedUpload is tested before the failure checks, so a scan whose upload failed
			// but is being retried shows the in-progress menu rather than the failed one.
			if (matchStatus == MatchStatus.RetryFailedUpload)
			{
				actionsMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, actionsMenu.getMenu());
			}
			else if (uploadStatus == UploadStatus.Failed || matchStatus == MatchStatus.Failed)
			{
				actionsMenu.getMenuInflater().inflate(R.menu.compare_failed_actions, actionsMenu.getMenu());
			}
			else
			{
				actionsMenu.getMenuInflater().inflate(R.menu.compare_inprogress_actions, actionsMenu.getMenu());
			}
		}

		// These copies are captured by the click listener, so retake acts on the statuses as they
		// were when the menu opened, not on any later change.
		final MatchStatus matchStatus1 = matchStatus;
		final UploadStatus uploadStatus1 = uploadStatus;

		actionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public
			boolean onMenuItemClick(final
			MenuItem menuItem)
			{
				Objects.toString(menuItem.getTitle());

				final int componentID = menuItem.getItemId();

				if (componentID == R.id.action_remove)
				{
					Analytics.getInstance().track(AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_REMOVE);

					// The position is read at click time; NO_POSITION means the holder is
					// detached, and the removal is skipped.
					final int position = viewHolder.getLayoutPosition();

					if (position != RecyclerView.NO_POSITION)
					{
						adapter.getItem(position).delete();
						adapter.items.remove(position);
						adapter.notifyItemRemoved(position);
					}
				}
				else if (componentID == R.id.action_retake)
				{
					Analytics.getInstance().track(AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_RETRY);

					// A failed match or upload is handed back through the EventBus for a fresh
					// attempt, and no vintage is created here.
					if (MatchStatus.Failed == matchStatus1 || UploadStatus.Failed == uploadStatus1)
					{
						EventBus.getDefault().post(new QuickCompareParams(quickCompare));
					}
					else if (quickCompare != null && quickCompare.getLabel_id() != null)
					{
						final UserVintageDao userVintageDao = DatabaseHelper.getUserVintageDao();

						final QueryBuilder<UserVintage> queryBuilder = userVintageDao.queryBuilder();

						// The lookup is limited to the current user's vintages linked to this
						// label id. greenDAO's unique() returns null when none match.
						queryBuilder.where(QueryConditions.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(quickCompare.getLabel_id()));

						UserVintage userVintage = queryBuilder.unique();

						// When none exists, a minimal vintage is inserted for the current user,
						// linked to the scan's local id, then attached to the compare and
						// persisted.
						if (userVintage == null)
						{
							userVintage = new UserVintage();

							userVintage.setUser_id(CoreApplication.getCurrentUserId());
							userVintage.setCreated_at(new Date());
							userVintage.setLocal_label_id(quickCompare.getLabelScan().getLocal_id());

							DatabaseHelper.getUserVintageDao().insert(userVintage);

							quickCompare.setUserVintage(userVintage);
							quickCompare.update();
						}

						// The retake job is queued with connected set to TRUE.
						final LabelScanEditJob labelScanEditJob = new LabelScanEditJob(quickCompare.getLabelScan(), userVintage, true, Boolean.TRUE);

						adapter.jobQueue.addJobInBackground(labelScanEditJob);

						// The vintage's local id is posted on the EventBus after the job is
						// queued.
						EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));
					}

					// The refresh runs after both retake branches, including when the compare has
					// no label id and nothing else happened.
					adapter.notifyItemChanged(viewHolder.getLayoutPosition());
				}
				else
				{
					// Any other item is left unhandled; only remove and retake return true.
					return false;
				}

				return true;
			}
		});

		actionsMenu.show();
	}
}
