/*
 * Lists the flavour groups passed in the arguments under FLAVOUR_GROUPS, using FlavourAdapter with
 * flavourListener as its callback. FlavourDividerDecoration draws a divider only between
 * neighbouring rows of the same view type, so no line appears where the row type changes.
 */
package com.soltator.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FlavourAdapter;

import com.soltator.views.R;
import com.soltator.views.databinding.FragmentFlavourBinding;

import decorations.DividerDecoration;

import java.util.HashMap;

public class FlavourFragment extends Fragment {
    /**
     * Must be set before onCreateView, because its value is handed to the adapter then. Assigning
     * it later does not reach the adapter.
     */
    public FlavourAdapter.FlavourCallback flavourListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        FragmentFlavourBinding binding = FragmentFlavourBinding.inflate(inflater, container, false);

        // The arguments must be present, since getArguments() is used without a null check. The
        // map is passed to the adapter as it is.
        HashMap groups = (HashMap) getArguments().getSerializable("FLAVOUR_GROUPS");
        FlavourAdapter adapter = new FlavourAdapter(groups, flavourListener);

        DividerDecoration decoration = new FlavourDividerDecoration(getContext());
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glass_divider));
        binding.flavourRecyclerView.addItemDecoration(decoration);
        binding.flavourRecyclerView.setAdapter(adapter);
        binding.flavourRecyclerView.setItemAnimator(null);

        return binding.getRoot();
    }

    /**
     * Draws a divider only between neighbouring items of the same view type.
     */
    public static final class FlavourDividerDecoration extends DividerDecoration {
        public FlavourDividerDecoration(final Context context) {
            super(context);
        }

        /**
         * When the list clips to padding, drawing is clipped to the padded area so dividers match
         * the content width. Each divider sits at the decorated bottom of child i and extends
         * upward by the drawable's height, so the last child never gets one. canvas.save and
         * restore keep the clip from affecting later drawing.
         */
        @Override
        public final void drawDividers(Canvas canvas, RecyclerView parent) {
            canvas.save();
            final int left;
            final int right;

            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount - 1; i++) {
                if (parent.getChildViewHolder(parent.getChildAt(i)).getItemViewType() != parent
                    .getChildViewHolder(parent.getChildAt(i + 1))
                    .getItemViewType()
                ) {
                    continue;
                }

                final View child = parent.getChildAt(i);

                parent.getDecoratedBoundsWithMargins(child, this.bounds);

                // Adding translationY makes the divider follow a row that is being moved or
                // animated.
                final int bottom = this.bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            canvas.restore();
        }
    }
}
