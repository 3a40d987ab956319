/*
 * Header row of the add-wine list that inflates its layout once and, on each bind, sets and shows
 * or hides the title and the add-wine button. The button's click goes through
 * AddWineClickListener, which opens the wine editor and finishes the given activity.
 */
package app.viewmodels;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public final class WineryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final Button addWineButton;

    public WineryViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.addwine_winery_itemlayout, parent, false));
        titleView = itemView.findViewById(R.id.title);
        addWineButton = itemView.findViewById(R.id.add_wine);
    }

    /**
     * Shows the search text as the title (hidden when empty) and offers adding a new wine when the
     * vintage came from a label scan.
     */
    public final void bind(String text, boolean hasLabelScan, AppCompatActivity activity) {
        titleView.setText(text);
        // GONE frees the title's space when there is no text.
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        addWineButton.setVisibility(hasLabelScan ? View.VISIBLE : View.GONE);
        // The listener is cleared whenever the button is hidden, so a recycled header cannot keep
        // an earlier listener.
        addWineButton.setOnClickListener(hasLabelScan ? new AddWineClickListener(activity) : null);
    }
}
