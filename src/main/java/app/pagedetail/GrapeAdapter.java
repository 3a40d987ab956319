/*
 * Lists grapes in a nested RecyclerView, one text row per grape, inflated from grape_item_binder.
 * Grapes that have detailed info get vertical padding, an item background and an ItemClickHandler
 * of type 0. That handler opens the grape's detail screen using this adapter's context. Every
 * other grape is a flat row with no click listener.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.elbevik.R;
import com.soltator.views.Util;

import java.util.List;

public final class GrapeAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Grape> grapes;

    public GrapeAdapter(Context context, List<Grape> grapes) {
        this.context = context;
        this.grapes = grapes;
    }

    @Override public int getItemCount() {
        // A null list is shown as empty, so no row is ever bound against it.
        return grapes != null ? grapes.size() : 0;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GrapeViewHolder grapeViewHolder = (GrapeViewHolder) holder;
        final Grape grape = grapes.get(position);
        grapeViewHolder.nameView.setText(grape.getName());

        if (grape.getHas_detailed_info()) {
            grapeViewHolder.nameView.setPadding(
                Util.dpToPx(context,24),
                Util.dpToPx(context,16),
                Util.dpToPx(context,24),
                Util.dpToPx(context,16));
            grapeViewHolder.nameView.setBackgroundResource(R.drawable.background_page_detail_item);
            // The handler takes this adapter for its context and the grape for its id.
            grapeViewHolder.nameView.setOnClickListener(new ItemClickHandler(0, this, grape));
        }
        else {
            // Holders are recycled, so a plain grape must reset padding, background and listener
            // here. Otherwise its row could keep a detailed grape's styling and click action from
            // an earlier bind.
            grapeViewHolder.nameView.setPadding(
                Util.dpToPx(context,24),
                Util.dpToPx(context,0),
                Util.dpToPx(context,24),
                Util.dpToPx(context,0));
            grapeViewHolder.nameView.setBackgroundResource(R.color.glass_bright);
            grapeViewHolder.nameView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grape_item_binder, parent, false));
    }

    public static final class GrapeViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public GrapeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
