/*
 * Questionnaire step where the user picks a preferred wine style. onCreateView looks up eleven
 * views and wraps them in a DetailRowBinding, failing with the resource name of the first missing
 * one; onViewCreated then collects six of the bound views, gives each a click listener selected by
 * code, and gives the checkbox a change listener. setupStyleOptions is the common path once a
 * style is chosen: it stops the collected views from taking more clicks and pulses the tapped
 * button before running a ClickTask with the style.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.campaign.CampaignUtils;
import app.elbevik.ui.ActionClickListener2;
import app.elbevik.ui.ClickHandler;
import app.pagedetail.MarketClickListener;
import app.ui.CheckedChangeListener;
import app.ui.listeners.ActionClickListener;
import app.binding2.DetailRowBinding;
import app.util.ViewFinder;
import app.dispatch6.ClickTask;
import preferences.FortificationLevel;
import ixdatix.tasteprofile.PreferredStyleClickListener;

import com.soltator.elbevik.R;

import java.util.ArrayList;

public class TasteProfileQuestionnairePreferredStyleFragment extends Fragment {
    public static final int UNSET = 0;

    /**
     * Set only when the host context implements PreferredStyleListener; otherwise it stays null.
     */
    public PreferredStyleListener listener;
    /**
     * Created in onCreateView and read by onViewCreated, so it relies on the normal order of those
     * two callbacks.
     */
    public DetailRowBinding binding;
    /**
     * Filled in onViewCreated and used by setupStyleOptions to remove click listeners; the
     * checkbox is not in it.
     */
    public final ArrayList<View> clickableViews = new ArrayList<>();

    public interface PreferredStyleListener {
        void onStyleSelected(FortificationLevel style);
    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof PreferredStyleListener) {
            listener = (PreferredStyleListener) context;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_preferred_style, container, false);

        // id always holds the last id looked up, so the exception at the end names exactly the
        // first view that was missing; for example, if rose is absent, id is R.id.rose when the
        // chain stops.
        int id = R.id.dessert;
        final TextView dessert = (TextView) ViewFinder.findView(id, root);
        if (dessert != null) {
            id = R.id.fortified;
            final TextView fortified = (TextView) ViewFinder.findView(id, root);
            if (fortified != null) {
                id = R.id.group_others;
                final Group others = (Group) ViewFinder.findView(id, root);
                if (others != null) {
                    id = R.id.group_red_white_sparkling;
                    final Group redWhiteSparkling = (Group) ViewFinder.findView(id, root);
                    if (redWhiteSparkling != null) {
                        id = R.id.message;
                        final TextView message = (TextView) ViewFinder.findView(id, root);
                        if (message != null) {
                            id = R.id.other_types;
                            final CheckBox otherTypes = (CheckBox) ViewFinder.findView(id, root);
                            if (otherTypes != null) {
                                id = R.id.red;
                                final TextView red = (TextView) ViewFinder.findView(id, root);
                                if (red != null) {
                                    id = R.id.rose;
                                    final TextView rose = (TextView) ViewFinder.findView(id, root);
                                    if (rose != null) {
                                        id = R.id.sparkling;
                                        final TextView sparkling = (TextView) ViewFinder.findView(id, root);
                                        if (sparkling != null) {
                                            id = R.id.white;
                                            final TextView white = (TextView) ViewFinder.findView(id, root);
                                            if (white != null) {
                                                // The views are passed in the binding constructor's
                                                // order: root, then dessert, fortified, the two
                                                // groups, message, the checkbox, and the four colour
                                                // views.
                                                binding = new DetailRowBinding(
                                                        (ConstraintLayout) root,
                                                        dessert,
                                                        fortified,
                                                        others,
                                                        redWhiteSparkling,
                                                        message,
                                                        otherTypes,
                                                        red,
                                                        rose,
                                                        sparkling,
                                                        white
                                                );

                                                // The returned view is the root the binding wraps,
                                                // so the fragment's view and binding share the same
                                                // hierarchy.
                                                return binding.asConstraintLayout();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if any lookup above returned null; getResourceName turns the id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each of the six views is added to clickableViews when its listener is set, so
        // setupStyleOptions can later clear exactly these.
        clickableViews.add(binding.valueText);
        clickableViews.add((TextView) binding.extraView);
        clickableViews.add((TextView) binding.primaryButton);
        binding.valueText.setOnClickListener(new PreferredStyleClickListener(this, 0));
        ((TextView) binding.extraView).setOnClickListener(new MarketClickListener(this, 6));
        ((TextView) binding.primaryButton).setOnClickListener(new ActionClickListener(this, 29));

        clickableViews.add((TextView) binding.captionText);
        clickableViews.add(binding.subtitleText);
        clickableViews.add(binding.titleText);
        ((TextView) binding.captionText).setOnClickListener(new ClickHandler(this, 13));
        binding.subtitleText.setOnClickListener(new ActionClickListener2(this, 7));
        binding.titleText.setOnClickListener(new PreferredStyleClickListener(this, 1));
        ((CheckBox) binding.extraButton).setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    /**
     * Clearing every collected listener before the pulse means a second tap on any of the six
     * views is ignored once a style has been picked; nothing in this class puts the listeners
     * back.
     */
    public final void setupStyleOptions(View button, FortificationLevel style) {
        // Disable all other buttons.
        for (View view : clickableViews) view.setOnClickListener(null);

        CampaignUtils.pulseView(button, new ClickTask(8, this, style));
    }
}
