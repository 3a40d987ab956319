/*
 * Lists a user's active adventures on the profile. Each row shows a progress ring with the badge
 * image, the adventure name, and a ViewAnimator holding a count of remaining challenges followed
 * by one line per remaining challenge description. Badge images load through AdventureBitmapTarget
 * objects kept in bitmapTargets. Before a holder is rebound, every target created for it is
 * cancelled, so a slow load cannot overwrite the new row. Challenge descriptions are looked up in
 * AdventureHelper's shared userAdventures while synchronized on the helper. Each new holder gets a
 * ProfileAdventureClickListener on its background and, when animations are enabled, a delayed
 * DelayedAnimationRunnable on its info animator.
 */
package adventure.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import pritaro.AdventureHelper;
import com.squareup.picasso.Picasso;

public final class ProfileAdventureAdapter extends RecyclerView.Adapter {

    /**
     * The simple class name, read by the AdventureBitmapTarget callbacks.
     */
    public final String tag = ProfileAdventureAdapter.class.getSimpleName();

    public List<UserAdventure> adventures = new ArrayList<>();
    /**
     * Holds every target handed to Picasso, which references targets only weakly, so this list
     * keeps them alive until their loads finish. An entry is added on each bind that has a badge
     * URL.
     */
    public final ArrayList<AdventureBitmapTarget> bitmapTargets = new ArrayList<>();
    /**
     * Stored from the Activity passed to the constructor and used for resources, inflation, and
     * starting activities from the click listener.
     */
    public final Context          context;

    public ProfileAdventureAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public final int getItemCount() {
        return adventures.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileAdventureViewHolder viewHolder = (ProfileAdventureViewHolder) holder;

        UserAdventure adventure = adventures.get(position);

        viewHolder.badge.setPercentage(adventure.getCompletedProgress());
        viewHolder.badge.setAdventureColors(AdventureHelper.getColors(adventure.adventure));
        // Targets are matched to the holder by identity. Any earlier badge load aimed at this row
        // is cancelled, whatever adventure it was for. The bitmap is then cleared, so no old badge
        // shows while the new one loads or when there is none.
        for (AdventureBitmapTarget oldTarget : bitmapTargets) {
            if (oldTarget.holder == viewHolder) {
                Picasso.get().cancelRequest(oldTarget);
            }
        }
        viewHolder.badge.setBitmap(null);

        if (adventure.adventure.image != null && adventure.adventure.image.badge != null) {
            // A new target is created on every bind, even for the same URL, so the cancellation
            // above can tell old loads from the current one by object.
            AdventureBitmapTarget target = new AdventureBitmapTarget(this, viewHolder);
            bitmapTargets.add(target);
            Picasso.get()
                    .load(adventure.adventure.image.badge)
                    .into(target);
        }

        viewHolder.title.setText(adventure.adventure.name);

        // Collects the ids of challenges not yet completed across all chapters, skipping null
        // chapter or challenge lists. An adventure with no chapters gives an empty list and a
        // count of 0.
        ArrayList<Long> remainingChallengeIds = new ArrayList<>();
        if (adventure.adventure.chapters != null) {
            for (Chapter chapter : adventure.adventure.chapters) {
                if (chapter.challenges != null) {
                    for (Challenge challenge : chapter.challenges) {
                        if (!AdventureHelper.isChallengeCompleted(challenge.id, adventure)) {
                            remainingChallengeIds.add(challenge.id);
                        }
                    }
                }
            }
        }

        // Removes the children left by the previous binding before adding new ones. The plural
        // lookup receives the count twice: once to choose the quantity form and once as the format
        // argument. For example, 3 selects the "other" form and fills it with 3.
        viewHolder.info.removeAllViews();
        String description = context.getResources()
                .getQuantityString(R.plurals.wine_adventures_remaining_challenge_count,
                        remainingChallengeIds.size(), remainingChallengeIds.size());
        // Inflated with a null parent, so the layout's own root layout_ attributes are not applied
        // until addView assigns parameters.
        TextView textView = (TextView) View.inflate(context,
                R.layout.text_view_challenges_remaining, null);
        textView.setText(description);
        viewHolder.info.addView(textView);

        // Each description comes from the copy in AdventureHelper's userAdventures that has the
        // same adventure id, not from the adventure being bound. The first matching challenge
        // found ends both loops through the labelled break.
        for (long challengeId : remainingChallengeIds) {
            AdventureHelper helper = AdventureHelper.getInstance();
            long adventureId = adventure.adventure.id;
            Challenge challenge = null;
            // look the challenge up in the helper's adventures, under the helper's lock
            synchronized (helper) {
                search:
                for (UserAdventure userAdventure : helper.userAdventures) {
                    Adventure candidate = userAdventure.adventure;
                    if (candidate != null && candidate.id == adventureId && candidate.chapters != null) {
                        for (Chapter chapter : candidate.chapters) {
                            if (chapter.challenges == null) {
                                continue;
                            }
                            for (Challenge chapterChallenge : chapter.challenges) {
                                if (chapterChallenge.id == challengeId) {
                                    challenge = chapterChallenge;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }

            // When the helper has no matching adventure or challenge, that id is still counted in
            // the header but gets no line of its own. The number of lines can therefore be smaller
            // than the count shown.
            if (challenge != null) {
                textView = (TextView) View.inflate(context, R.layout.text_view_challenges_remaining,
                        null);
                textView.setText(challenge.description);
                viewHolder.info.addView(textView);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_profile_active_adventure_item, parent, false);
        ProfileAdventureViewHolder viewHolder = new ProfileAdventureViewHolder(parentView);
        ProfileAdventureClickListener listener = new ProfileAdventureClickListener(this,
                viewHolder);
        viewHolder.background.setOnClickListener(listener);

        // This runs once per holder creation, not once per bind. The runnable receives the code 0,
        // this adapter and the info animator, and it starts 2000 ms after the holder is created.
        if (CoreApplication.isAnimationEnabled()) {
            View info = viewHolder.info;
            info.postDelayed(
                    new DelayedAnimationRunnable(0, this, info),
                    2000L
            );
        }

        return viewHolder;
    }

    public static final class ProfileAdventureViewHolder extends RecyclerView.ViewHolder {
        public final View                    background;
        public final CircularProgressIndicator badge;
        public final TextView                title;
        public final ViewAnimator            info;

        public ProfileAdventureViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            badge = itemView.findViewById(R.id.badge);
            title = itemView.findViewById(R.id.adventure_title);
            info = itemView.findViewById(R.id.adventure_info);
        }

    }
}
