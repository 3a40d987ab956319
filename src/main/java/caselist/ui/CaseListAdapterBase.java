package caselist.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;

import java.util.ArrayList;
import java.util.List;

import caselist.model.CaseItem;
import records.CaseRecord;

/**
 * Rows of the case list: each shows a case's subject, status and when it last changed, and a tap
 * goes to CaseListItemClickListener.
 */
public abstract class CaseListAdapterBase extends RecyclerView.Adapter<CaseListAdapterBase.ViewHolder> {

	public final Context context;

	/** The shown cases; the view replaces, inserts and removes entries and notifies the change. */
	public List items = new ArrayList();

	public CaseListAdapterBase(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.case_list_item, parent, false);
		ViewHolder holder = new ViewHolder(row);
		// One listener per holder; it reads the position when tapped.
		row.setOnClickListener(new CaseListItemClickListener(this, holder));
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		CaseRecord record = ((CaseItem) items.get(position)).caseRecord;
		holder.subject.setText(record.subject);
		holder.status.setText(record.status);
		// A case without a change time shows no date.
		holder.date.setText(record.lastModified > 0
				? DateUtils.getRelativeTimeSpanString(record.lastModified, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
				: "");
	}

	public static final class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView subject;
		public final TextView status;
		public final TextView date;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			subject = itemView.findViewById(R.id.case_list_item_subject);
			status = itemView.findViewById(R.id.case_list_item_status);
			date = itemView.findViewById(R.id.case_list_item_date);
		}
	}
}
