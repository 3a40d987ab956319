/*
 * Asks how often the user would choose an alternative style, taken from the arguments together
 * with a position that selects the header text, and offers four frequency choices. onCreateView
 * looks up each required view and wraps them in a LoaderHolder binding, or throws with the name of
 * the first view it could not find. onViewCreated fills the header and gives each choice its own
 * click listener object. setupChoiceClicks clears the listeners on all collected choices and then
 * pulses the chosen view with a ClickTask carrying the choice level. The host is kept as listener
 * when it implements AnswerListener.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.soltator.elbevik.R;
import com.soltator.views.SpannableTextView;

import app.elbevik.ui.ClickHandler;
import app.elbevik.ui.ActionClickListener2;

import java.util.ArrayList;

import preferences.ChoiceLevel;
import preferences.FortificationLevel;

import ixdatix.tasteprofile.FragmentClickListener;

import app.pagedetail.MarketClickListener;

import app.campaign.CampaignUtils;

import app.dispatch6.ClickTask;

import app.ui.binding.LoaderHolder;

import app.util.ViewFinder;

public class TasteProfileQuestionnaireAlternativeStyleFragment extends Fragment
{
    public static final int DEFAULT_INDEX = 0;

    public FortificationLevel alternativeStyle;
    public AnswerListener listener;
    public LoaderHolder binding;

    /**
     * Filled in onViewCreated in the order often, sometimes, rarely, never, and used by
     * setupChoiceClicks to clear their listeners. It stays empty when the arguments or the style
     * are missing.
     */
    public final ArrayList<TextView> choiceViews = new ArrayList<>();

    @Override public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (context instanceof AnswerListener)
        {
            listener = (AnswerListener) context;
        }
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_taste_profile_questionnaire_alternative_style, container, false);
        // id always holds the view currently being looked up, so the exception below names the
        // first missing one; for example, if rarely is absent, the message uses R.id.rarely.
        int id = R.id.group_choices;
        Group groupChoices = (Group) ViewFinder.findChildView(id, rootView);
        if (groupChoices != null)
        {
            id = R.id.message;
            SpannableTextView message = (SpannableTextView) ViewFinder.findChildView(id, rootView);
            if (message != null)
            {
                id = R.id.never;
                TextView never = (TextView) ViewFinder.findChildView(id, rootView);
                if (never != null)
                {
                    id = R.id.often;
                    TextView often = (TextView) ViewFinder.findChildView(id, rootView);
                    if (often != null)
                    {
                        id = R.id.rarely;
                        TextView rarely = (TextView) ViewFinder.findChildView(id, rootView);
                        if (rarely != null)
                        {
                            id = R.id.sometimes;
                            TextView sometimes = (TextView) ViewFinder.findChildView(id, rootView);
                            if (sometimes != null)
                            {
                                binding = new LoaderHolder((ConstraintLayout) rootView, groupChoices, message, never, often, rarely, sometimes, 2);
                                return binding.getRoot();
                            }
                        }
                    }
                }
            }
        }

        // A required view is missing from the layout.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A missing bundle or style leaves the header at its layout text and the choices without
        // listeners.
        if (getArguments() == null) return;
        alternativeStyle = (FortificationLevel) getArguments().getSerializable("alternative style");
        int position = getArguments().getInt("position");

        if (alternativeStyle == null) return;

        choiceViews.add((TextView) binding.often);
        choiceViews.add((TextView) binding.sometimes);
        choiceViews.add((TextView) binding.rarely);
        choiceViews.add((TextView) binding.never);

        ((SpannableTextView) binding.message).setText(getString(position == 1 ? R.string.taste_profile_alternative_header_1 : R.string.taste_profile_alternative_header_2, getString(alternativeStyle.nameRes).toLowerCase()));

        binding.often.setOnClickListener(new ClickHandler(this, 11));

        binding.sometimes.setOnClickListener(new ActionClickListener2(this, 5));

        binding.rarely.setOnClickListener(new FragmentClickListener(this, 1));

        binding.never.setOnClickListener(new MarketClickListener(this, 5));
    }

    /**
     * Removing every choice listener before the pulse stops a second choice from being taken. The
     * ClickTask carries this fragment and the selected level.
     */
    public final void setupChoiceClicks(View choiceView, ChoiceLevel choiceLevel)
    {
        for (View choice : choiceViews)
        {
            choice.setOnClickListener(null);
        }

        CampaignUtils.pulseView(choiceView, new ClickTask(7, this, choiceLevel));
    }

    /**
     * Receives the style being asked about together with the frequency level the user picked.
     */
    public interface AnswerListener
    {
        void onAlternativeStyleAnswered(FortificationLevel alternativeStyle, ChoiceLevel choiceLevel);
    }
}
