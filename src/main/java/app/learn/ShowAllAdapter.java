/*
 * Contributes a single show-all row to the landing list, present only while showAll is true.
 * Binding attaches a ShowAllClickListener, which expands the history section and then clears
 * showAll to remove this row.
 */
package app.learn;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import soltator.web.app.R;

public final class ShowAllAdapter extends DataBinder {
  public static final int DEFAULT_INDEX = 0;
  public final ShowAllListener listener;
  /**
   * Starts false; SearchLandingAdapter sets it when history has more than three entries, and the
   * click listener clears it.
   */
  public boolean showAll;

  public ShowAllAdapter(DataBindAdapter binderContext, ShowAllListener showAllListener) {
    super(binderContext);
    listener = showAllListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new ShowAllViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ShowAllViewHolder viewHolder = (ShowAllViewHolder) holder;
    ShowAllClickListener showAllClickListener = new ShowAllClickListener(listener);
    viewHolder.showAllView.setOnClickListener(showAllClickListener);
  }

  @Override
  public int getItemCount() {
    // One row or none. Toggling showAll changes the count, so each change must be paired with an
    // insert or remove notification, as the click listener does.
    return showAll ? 1 : 0;
  }

  public static final class ShowAllViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout showAllView;

    public ShowAllViewHolder(ViewGroup parent) {
      super(SharedHelpers.inflate(parent, R.layout.show_all_filter, parent, false));
      TextView showAllTextView = (TextView) itemView.findViewById(R.id.show_all_TextView);
      showAllView = (LinearLayout) itemView.findViewById(R.id.show_all_placeholder);
    }
  }

  public interface ShowAllListener {
  }
}
