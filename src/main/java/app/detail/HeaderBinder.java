/*
 * Binds a chapter header: the chapter number, the chapter name, and then one of three states. A
 * locked chapter shows its dependency explanation. When every challenge is done, a
 * completed-challenges button appears. Otherwise a ViewAnimator lists how many challenges remain,
 * followed by each open one. Completion is checked through AdventureHelper against the user's
 * adventure for info.adventureId. Holder creation wires the pending list to scroll the host to the
 * challenge-info footer, and it may post a delayed DetailsLoadTask through a WeakHandler.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.HeaderBand;

import pritaro.AdventureHelper;
import app.chat.launch.ClickDispatcher;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.badoo.mobile.util.WeakHandler;
import app.ui2.SearchSource;

import java.util.ArrayList;

public final class HeaderBinder extends ContentBinder {

    /**
     * WeakHandler owned by the binder, used only for the delayed post made when a holder is
     * created.
     */
    public final WeakHandler delayedHandler = new WeakHandler();
    public final ChapterAdapter.ChapterHost chapterHost;

    public HeaderBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource, ChapterAdapter.ChapterHost chapterHost) {
        super(chapterAdapter, context, fragmentManager, searchSource);

        this.chapterHost = chapterHost;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderHolder holder = (HeaderHolder) viewHolder;
        HeaderBand info = (HeaderBand) getItem(position);
        holder.chapterNumber.setText(context.getString(R.string.chapter_x, info.chapterNumber));
        holder.heading.setText(info.chapter.name);

        // Both optional views are hidden and the animator emptied up front, so whichever state is
        // chosen below starts from a clean recycled holder.
        holder.dependencyExplanation.setVisibility(View.GONE);
        holder.challengesCompleted.setVisibility(View.GONE);
        holder.pendingChallenges.removeAllViews();

        // A locked chapter shows only its dependency text, whether or not it has challenges; an
        // unlocked chapter with a null challenge list shows neither optional view.
        if (!info.chapter.unlocked) {
            holder.dependencyExplanation.setVisibility(View.VISIBLE);
            holder.dependencyExplanation.setText(info.chapter.dependencyExplanation);
        } else if (info.chapter.challenges != null) {
            UserAdventure adventure = AdventureHelper.getInstance().getUserAdventure(info.adventureId);
            int completedChallenges = 0;
            ArrayList<String> challengesList = new ArrayList<>();

            // A single pass counts the completed challenges and collects the descriptions of the
            // others in list order.
            for (Challenge challenge : info.chapter.challenges) {
                if (AdventureHelper.isChallengeCompleted(challenge.id, adventure)) {
                    completedChallenges++;
                } else {
                    challengesList.add(challenge.description);
                }
            }

            // An empty but non-null list counts as all complete, since 0 equals 0.
            if (completedChallenges == info.chapter.challenges.size()) {
                holder.challengesCompleted.setVisibility(View.VISIBLE);
                holder.challengesCompleted.setOnClickListener(new ClickDispatcher(this, 7));
            } else {
                // With 5 challenges and 2 done this is 3, which both picks the plural form and
                // fills its format argument.
                int pendingChallengesQuantity = info.chapter.challenges.size() - completedChallenges;
                String quantityText = context.getResources().getQuantityString(R.plurals.x_challenges_remaining, pendingChallengesQuantity, pendingChallengesQuantity);
                // Inflating with a null parent gives a view without layout params from
                // pendingChallenges; this heading keeps any compound drawables its layout defines.
                TextView headingTextView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
                headingTextView.setText(quantityText);
                holder.pendingChallenges.addView(headingTextView);

                for (String challengeText : challengesList) {
                    TextView textView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
                    // Clearing the compound drawables here keeps them only on the heading, which
                    // is inflated from the same layout.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    textView.setText(challengeText);
                    holder.pendingChallenges.addView(textView);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_binder_item, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        // The listener is set once per holder here, not on each bind.
        // A tap on the pending challenges scrolls to the challenge-info footer.
        holder.pendingChallenges.setOnClickListener(v -> chapterHost.scrollToType(Adventure.ItemType.FOOTER_CHALLENGE_INFO));
        // When CoreApplication.isActive(), a DetailsLoadTask for this holder's
        // pendingChallenges is posted 2000 ms later. There is one post per created holder, not per
        // bind.
        if (CoreApplication.isActive()) {
            delayedHandler.postDelayed(new DetailsLoadTask(0, this, holder.pendingChallenges), 2000L);
        }
        return holder;
    }

    /**
     * The view lookups happen once per inflated row; the pendingChallenges animator receives the
     * heading and challenge lines that are added during binding.
     */
    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView chapterNumber;
        public final TextView heading;
        public final Button dependencyExplanation;
        public final Button challengesCompleted;
        public final ViewAnimator pendingChallenges;

        public HeaderHolder(@NonNull View view) {
            super(view);

            this.chapterNumber = view.findViewById(R.id.chapter_number);
            this.heading = view.findViewById(R.id.heading);
            this.dependencyExplanation = view.findViewById(R.id.dependency_explanation);
            this.challengesCompleted = view.findViewById(R.id.challenges_completed);
            this.pendingChallenges = view.findViewById(R.id.pending_challenges_animator);
        }
    }
}
