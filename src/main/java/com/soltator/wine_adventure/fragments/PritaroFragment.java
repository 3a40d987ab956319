package com.soltator.wine_adventure.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.databinding.FragmentPritaroBinding;
import com.soltator.wine_adventure.activities.QuizActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.models.PritaroType;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import app.chat.launch.ClickDispatcher;
import app.checkout.adapters.ActionClickListener;

/**
 * One page of PritaroActivity: the challenge of one adventure, with the adventure's progress. Go
 * starts the challenge (a quiz opens the quiz, any other challenge the adventure), dismiss closes
 * the pager.
 */
public class PritaroFragment extends Fragment
{
	/** The section the challenge is started from. */
	public static final int SECTION = 0;

	public FragmentPritaroBinding binding;
	public UserAdventure userAdventure;
	public Challenge challenge;
	public PritaroType pritaro;
	/** What go does, as reported: the challenge's action in lower case. */
	public String action;
	public int index;
	public int total;
	public boolean fab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentPritaroBinding.inflate(inflater, container, false);
		Bundle arguments = requireArguments();
		userAdventure = (UserAdventure) arguments.getSerializable("ARG_WINE_USER_ADVENTURE");
		challenge = (Challenge) arguments.getSerializable("ARG_CHALLENGE");
		pritaro = (PritaroType) arguments.getSerializable("pritaro type");
		index = arguments.getInt("index");
		total = arguments.getInt("total");
		fab = arguments.getBoolean("fab");
		action = challenge.action != null ? challenge.action.name().toLowerCase(Locale.US) : "";

		binding.header.setText(userAdventure.adventure.name);
		binding.subheader.setText(challenge.description);
		if (!TextUtils.isEmpty(userAdventure.adventure.badgeImage))
		{
			Picasso.get().load(userAdventure.adventure.badgeImage).into(binding.badge);
		}
		int all = userAdventure.adventure.allChallengesCount;
		// The ring shows the share of the adventure's challenges already done.
		binding.circularProgressIndicator.setPercentage(all > 0 ? 100f * userAdventure.adventure.completedChallengesCount / all : 0f);

		binding.go.setOnClickListener(new ActionClickListener(4, this, binding.go, challengeIntent()));
		binding.dismiss.setOnClickListener(new ClickDispatcher(this, 6));
		return binding.getRoot();
	}

	/** The screen the challenge is done on. */
	public Intent challengeIntent()
	{
		Intent intent;
		if (challenge.action == Challenge.Action.TAKE_QUIZ)
		{
			intent = new Intent(getContext(), QuizActivity.class);
			intent.putExtra("ARG_CHALLENGE", challenge);
		}
		else
		{
			intent = new Intent(getContext(), WineAdventureActivity.class);
		}
		intent.putExtra(WineAdventureActivity.ARG_ADVENTURE_ID, userAdventure.adventure.id);
		return intent;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}
}
