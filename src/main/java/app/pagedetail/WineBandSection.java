/*
 * Supplies a wine band section row with a header, a nested list driven by a caller-provided
 * VintageListAdapter2, and a bubbles background. Header text and adapter are applied once when the
 * view is created, while scheme and accentColor are applied on every bind. Changing those two and
 * then rebinding updates the bubbles without recreating the view.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.views.BubblesTextureView;

import androidx.core.content.ContextCompat;

public final class WineBandSection extends ExpandableSectionAdapter {
	public final FragmentActivity activity;
	public VintageListAdapter2 bandAdapter;
	public String bandName;
	/**
	 * Default scheme, paired with the accent colour set in the constructor.
	 */
	public BubblesTextureView.Scheme scheme = BubblesTextureView.Scheme.RUBY;
	public int accentColor;

	public WineBandSection(FragmentActivity activity, PageDetailBaseActivity.PageAdapter context) {
		super(context);
		this.activity = activity;
		// Resolved from the activity at construction; a caller may replace it together with
		// scheme.
		this.accentColor = ContextCompat.getColor(activity, R.color.ruby_bold_247);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.item_wine_band_detail, parent, false);

		WineBandHolder holder = new WineBandHolder(itemView);
		holder.header.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright_247));
		holder.header.setText(bandName);

		// bandAdapter and bandName are read here, so they must be set before the view is created;
		// a null adapter leaves the nested list empty.
		holder.recyclerView.setAdapter(bandAdapter);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
		WineBandHolder holder = (WineBandHolder) holder_;

		holder.bubbles.setScheme(scheme, accentColor);
	}

	/**
	 * Holds the header, the nested recycler and the bubbles view found in item_wine_band_detail.
	 */
	public static final class WineBandHolder extends RecyclerView.ViewHolder {
		public final TextView header;
		public final RecyclerView recyclerView;
		public final BubblesTextureView bubbles;

		public WineBandHolder(View itemView) {
			super(itemView);

			header = (TextView) itemView.findViewById(R.id.header);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
			bubbles = (BubblesTextureView) itemView.findViewById(R.id.bubbles);
		}
	}
}
