/*
 * Shows a row of selectable vintage years, with the row equal to selectedYear checked. The year
 * list is copied at construction. selectedYear is parsed from the string passed in and compared
 * with each entry on bind, and a year of 0 is shown as "unspecified". Row taps go to an
 * ActionClickListener that is given this adapter and the row's holder.
 */
package app.viewmodels;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

import java.util.ArrayList;

import app.clubs.binders.ActionClickListener;
import labelscan.LabelScanManager;

public final class YearPickerAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;

    public final ArrayList years;

    /**
     * This is 0 when the string is empty or null. It also stays 0 when the string isn't a number,
     * since the parse error is ignored and the field defaults to 0. For example, "2015" gives 2015
     * and "n/v" gives 0.
     */
    public int selectedYear;

    public YearPickerAdapter(FragmentActivity fragmentActivity, String str, ArrayList arrayList) {
        this.activity = fragmentActivity;
        this.years = LabelScanManager.copyOf(arrayList);
        if (TextUtils.isEmpty(str)) {
            this.selectedYear = 0;
        } else if (str != null) {
            try {
                this.selectedYear = Integer.parseInt(str);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public final int getItemCount() {
        return this.years.size();
    }

    /**
     * Scans the list in order and returns the index of the first entry equal to selectedYear, or
     * null if there is none. For example, [0, 2016, 2015] with 2015 selected gives 1. Every entry
     * must be an Integer, or the cast throws.
     */
    public final Integer findSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (((Integer) this.years.get(i)).intValue() == this.selectedYear) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        YearViewHolder yearViewHolder = (YearViewHolder) viewHolder;
        Integer        year           = (Integer) this.years.get(position);
        // The checked state is set on every bind so a recycled row never keeps a stale check.
        yearViewHolder.checkedView.setChecked(year.intValue() == this.selectedYear);
        if (year.intValue() == 0) {
            yearViewHolder.checkedView.setText(R.string.unspecified);
        } else {
            yearViewHolder.checkedView.setText(String.valueOf(year));
        }
        if (yearViewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) yearViewHolder.itemView.getLayoutParams();
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The first row gets a 15dp left margin and
            // every other row 2dp, which is 30px and 4px at density 2.0. The margin is set on each
            // bind because rows move between positions when recycled.
            layoutParams.leftMargin = (int) TypedValue.applyDimension(
                1, (position == 0) ? 15.0f : 2.0f,
                this.activity.getResources().getDisplayMetrics()
            );
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        YearViewHolder yearViewHolder = new YearViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.edit_wine_year,
            viewGroup,
            false
        ));
        // The listener is attached once per holder at creation, not on each bind, and is given
        // this adapter and the holder.
        yearViewHolder.checkedView.setOnClickListener(new ActionClickListener(4, this, yearViewHolder));
        return yearViewHolder;
    }

    public static final class YearViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView checkedView;


        public YearViewHolder(View view) {
            super(view);
            this.checkedView = (CheckedTextView) view.findViewById(R.id.year);
        }
    }
}
