/*
 * Fills each row of a bottle-history list from a UserCellar entry. ArrayAdapter inflates or
 * recycles the row, and getView then caches its three text views in a HistoryViewHolder stored as
 * the view tag. The first row alone shows the history heading. The main line is a localized
 * sentence chosen by history type and bottle count, with the entry's time formatted in the current
 * locale. The note line is shown only when the entry has a comment.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import java.util.ArrayList;

import soltator.web.app.R;

import on.DisplayFormat;
import app.locale.LocaleProvider;

final
public
class CellarHistoryAdapter
extends ArrayAdapter<UserCellar>
{
	public
	CellarHistoryAdapter(MyCellarActivity mActivity, ArrayList<UserCellar> mUserCellar)
	{
		// With this layout and field id, ArrayAdapter inflates my_collection_history_item and
		// writes the item's toString into added_bottle_textview. getView overwrites that text for
		// add and consume rows, so rows of any other type keep it.
		super(mActivity, R.layout.my_collection_history_item, R.id.added_bottle_textview, mUserCellar);
	}

	@Override
	public
	View getView(final
	int position, final View convertView, final ViewGroup parent)
	{
		final View view = super.getView(position, convertView, parent);

		HistoryViewHolder holder;

		// A null tag means super has just inflated this view; a recycled view already carries its
		// holder, so the lookups are skipped.
		if (view.getTag() == null)
		{
			holder = new HistoryViewHolder();

			holder.historyTextView = (TextView) view.findViewById(R.id.history_textview);
			holder.addedBottleTextView = (SpannableTextView) view.findViewById(R.id.added_bottle_textview);
			holder.noteTextView = (TextView) view.findViewById(R.id.note_textview);

			view.setTag(holder);
		}
		else
		{
			holder = (HistoryViewHolder) view.getTag();
		}

		// Both branches are needed because a recycled first-row view can come back at a later
		// position with the heading still visible.
		if (position == 0)
		{
			holder.historyTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.historyTextView.setVisibility(View.GONE);
		}

		final UserCellar history = getItem(position);

		if (history != null)
		{
			final String time = TextUtils.getTime(history.getCreated_at(), LocaleProvider.getInstance().getLocale(), holder.addedBottleTextView.getContext(), DisplayFormat.FULL);

			final int count = history.getCount();

			// For example, an add entry with count 3 uses placeholder2 with 3 and the time, while
			// count 1 or 0 uses placeholder1 with the time only. Consume entries follow the same
			// split with placeholder4 and placeholder3.
			if (CellarHistoryType.add.equals(history.getType()))
			{
				if (count > 1)
				{
					holder.addedBottleTextView.setText(getContext().getString(R.string.cellar_history_item_placeholder2, count, time));
				}
				else
				{
					holder.addedBottleTextView.setText(getContext().getString(R.string.cellar_history_item_placeholder1, time));
				}
			}
			else if (CellarHistoryType.consume.equals(history.getType()))
			{
				if (count > 1)
				{
					holder.addedBottleTextView.setText(getContext().getString(R.string.cellar_history_item_placeholder4, count, time));
				}
				else
				{
					holder.addedBottleTextView.setText(getContext().getString(R.string.cellar_history_item_placeholder3, time));
				}
			}

			final String note = history.getComment();

			// isEmpty is true for both null and an empty comment. Clearing the text keeps a
			// recycled row from holding on to an old note.
			if (!android.text.TextUtils.isEmpty(note))
			{
				holder.noteTextView.setVisibility(View.VISIBLE);
				holder.noteTextView.setText(note);
			}
			else
			{
				holder.noteTextView.setVisibility(View.GONE);
				holder.noteTextView.setText("");
			}
		}

		return view;
	}

	public static
	final
	class HistoryViewHolder
	{
		public TextView historyTextView;
		public SpannableTextView addedBottleTextView;
		public TextView noteTextView;
	}
}
