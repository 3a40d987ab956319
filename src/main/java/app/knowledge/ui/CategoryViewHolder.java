/*
 * Holder for a category header row that caches its title, icon and dropdown icon views along with
 * the callbacks its click listener uses.
 */
package app.knowledge.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;

final class CategoryViewHolder extends RecyclerView.ViewHolder {

    final KnowledgeCallbacks callbacks;

    final TextView titleView;

    final ImageView iconView;

    final ImageView dropdownIcon;

    CategoryViewHolder(View itemView, KnowledgeCallbacks callbacks) {
        super(itemView);
        this.callbacks = callbacks;

        titleView = itemView.findViewById(R.id.knowledge_category_name);
        iconView = itemView.findViewById(R.id.knowledge_category_image);
        dropdownIcon = itemView.findViewById(R.id.knowledge_icon_dropdown);

        // Keeps the dropdown icon's pivot at its center after each layout, so the 180 degree
        // rotation the adapter applies to expanded categories turns it in place; a 24 by 24 icon
        // pivots at 12, 12.
        dropdownIcon.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                oldLeft, int oldTop, int oldRight, int oldBottom) {
                dropdownIcon.setPivotX((right - left) / 2);
                dropdownIcon.setPivotY((bottom - top) / 2);
            }
        });
    }
}
