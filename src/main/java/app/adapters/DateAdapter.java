/*
 * Shows DateItem entries as two-line platform list rows. The item list and the date pattern are
 * static, so every instance shares them. Each bound row gets an empty title and a "tracked at: "
 * subtitle with a zero timestamp in that pattern, whatever its position.
 */
package app.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

final public class DateAdapter extends RecyclerView.Adapter
{
	public
	DateAdapter()
	{
		super();
	}

	/**
	 * The pattern uses Locale.US, so digits do not change with the device locale. Formatting still
	 * uses the default time zone.
	 */
	final public static SimpleDateFormat dateFormat;

	/**
	 * One static list backs every DateAdapter, so any change to it appears in all of them.
	 */
	final public static ArrayList<DateItem> items;

	static
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

		items = new ArrayList<>();
	}

	@Override
	public
	RecyclerView.ViewHolder onCreateViewHolder(final
	ViewGroup viewGroup, final int viewType)
	{
		final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

		final View dateView = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);

		return new DateViewHolder(dateView);
	}

	@Override
	public
	void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
	{
		final DateViewHolder userViewHolder = (DateViewHolder) viewHolder;

		// DateItem holds no text or timestamp of its own
		items.get(position);

		// The title is set from an empty HTML string, and the subtitle formats timestamp 0, so
		// every row reads the same.
		userViewHolder.titleView.setText(Html.fromHtml(""));

		userViewHolder.subtitleView.setText("tracked at: " + DateAdapter.dateFormat.format(0L));
	}

	@Override
	synchronized
	public
	int getItemCount()
	{
		// The count comes from the shared static list, and onBindViewHolder indexes the same list,
		// so positions stay within its size.
		return items.size();
	}

	final public static
	class DateViewHolder
	extends RecyclerView.ViewHolder
	{
		final public TextView titleView;
		final public TextView subtitleView;

		public DateViewHolder(View userView)
		{
			super(userView);

			// The platform two-line layout supplies text1 and text2, which become the title and
			// subtitle.
			titleView = (TextView) userView.findViewById(android.R.id.text1);
			subtitleView = (TextView) userView.findViewById(android.R.id.text2);
		}
	}

	final public static
	class DateItem
	{

	}
}
