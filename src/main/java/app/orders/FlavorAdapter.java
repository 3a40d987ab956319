/*
 * Binds a list of flavour notes to rows that are plain text views. Each row shows the keyword's
 * name, is tinted with its group's colour resource, and gets a click listener built from the
 * adapter itself. The list is assigned straight to the public field, and nothing here notifies the
 * RecyclerView, so whoever assigns it must refresh the view.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.List;

import app.ui.listeners.ActionClickListener;
import soltator.web.app.R;

/**
 * The flavour notes of one explore result, each in its group's colour. Tapping a note opens the
 * wine, through the listener that holds the adapter, the vintage and the card holder.
 */
public final class FlavorAdapter extends RecyclerView.Adapter<FlavorAdapter.NoteHolder> {
    public final ReviewLikeListener listener;
    /**
     * Null until assigned; getItemCount then reports 0, so onBindViewHolder is never called while
     * the list is null.
     */
    public List<FlavorKeywordAndGroup> items;

    public FlavorAdapter(ReviewLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The layout's
        // root must be a TextView, since onBindViewHolder casts itemView to one.
        return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view_flavor_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        FlavorKeywordAndGroup note = items.get(position);
        TextView view = (TextView) holder.itemView;
        // A note without a keyword shows empty text, not the text of the note the recycled view
        // showed before.
        view.setText(note.flavorKeyword != null ? note.flavorKeyword.name : null);
        if (note.flavorGroup != null) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), note.flavorGroup.getColorResourceId()));
        }
        // A new listener replaces the previous one on every bind; it carries the adapter, not the
        // position.
        view.setOnClickListener(new ActionClickListener(this, 19));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class NoteHolder extends RecyclerView.ViewHolder {
        public NoteHolder(View itemView) {
            super(itemView);
        }
    }
}
