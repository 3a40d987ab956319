/*
 * Renders a chapter's challenge checklist in a footer row. Each bind clears the holder's text,
 * bubbles and rows. When the chapter has a challenge list, it then looks up the user's adventure
 * through AdventureHelper and inflates one row per challenge, styled as complete or incomplete.
 * The count of completed rows decides the footer's state. With all challenges complete it shows
 * the bubbles, bright headings and a larger bottom padding; otherwise it shows the prompt headings
 * with even padding.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.Util;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;

import pritaro.AdventureHelper;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import app.ui2.SearchSource;

public final class FooterChallengeBinder extends ContentBinder {

    public FooterChallengeBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FooterChallengeHolder holder = (FooterChallengeHolder) viewHolder;
        FooterChallengeInfoBand info = (FooterChallengeInfoBand) getItem(position);
        // Resetting first matters because holders are recycled: a holder that last showed a
        // mastered chapter would otherwise keep its bubbles, its text and its rows.
        holder.bubbles.setVisibility(View.GONE);
        holder.heading.setText("");
        holder.subHeading.setText("");
        holder.challengeInfo.removeAllViews();

        // Both headings start in the smoke color, and only the all-complete branch changes it.
        int headingTextColor = R.color.smoke;
        int subHeadingTextColor = R.color.smoke;

        holder.heading.setTextColor(ContextCompat.getColor(context, headingTextColor));
        holder.subHeading.setTextColor(ContextCompat.getColor(context, subHeadingTextColor));

        // With a null challenge list the footer stays blank, with empty headings, no rows and the
        // bubbles hidden.
        if (info.chapter.challenges != null) {
            Context context = this.context;
            UserAdventure adventure = AdventureHelper.getInstance().getUserAdventure(info.adventureId);
            int completedChallenges = 0;
            for (Challenge challenge : info.chapter.challenges) {
                // Rows are inflated with attachToRoot false, so they take their layout params from
                // challengeInfo while the row itself is added explicitly at the end of the loop.
                ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.footer_challenge_info_item_view, holder.challengeInfo, false);
                ImageView imageView = view.findViewById(R.id.image_view);
                ImageView checkImageView = view.findViewById(R.id.image_view_check_challenge_complete);
                TextView description = view.findViewById(R.id.description);
                description.setText(challenge.description);

                // A completed challenge gets the bright background, the visible check mark, the
                // complete circle icon and the bold cash text color, and it counts toward
                // completedChallenges.
                if (AdventureHelper.getInstance().isChallengeCompleted(challenge.id, adventure)) {
                    view.setBackgroundResource(R.drawable.cash_bright_background);
                    completedChallenges++;
                    checkImageView.setVisibility(View.VISIBLE);
                    imageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_circle_check_complete, null));
                    description.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
                } else {
                    imageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_circle_check_incomplete, null));
                    description.setTextColor(ContextCompat.getColor(context, R.color.cork_bold));
                }
                holder.challengeInfo.addView(view);
            }

            // An empty but non-null list also lands in this branch, since 0 equals 0. With 4
            // challenges and 3 completed the counts differ, so the else branch shows the prompt
            // headings instead.
            if (completedChallenges == info.chapter.challenges.size()) {
                holder.bubbles.setVisibility(View.VISIBLE);
                holder.heading.setTextColor(ContextCompat.getColor(context, R.color.glass_bright_247));
                holder.subHeading.setTextColor(ContextCompat.getColor(context, R.color.glass_bright_247));
                holder.heading.setText(R.string.all_challenges_complete);
                holder.subHeading.setText(R.string.you_have_mastered_this_chapter);
                // The top padding is 10 dp in both branches; the bottom padding is 42 dp here and
                // 10 dp otherwise, each value passed through Util.dpToPx.
                holder.challengeInfo.setPadding(0, Util.dpToPx(context, 10.0F), 0, Util.dpToPx(context, 42.0F));
            } else {
                holder.heading.setText(R.string.master_this_chapter);
                holder.subHeading.setText(R.string.level_up_by_completing_these_challenges);
                holder.challengeInfo.setPadding(0, Util.dpToPx(context, 10.0F), 0, Util.dpToPx(context, 10.0F));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_challenge_info_binder_item, parent, false);
        return new FooterChallengeHolder(view);
    }

    public static final class FooterChallengeHolder extends RecyclerView.ViewHolder {
        public final View bubbles;
        public final TextView heading;
        public final TextView subHeading;
        public final LinearLayout challengeInfo;

        public FooterChallengeHolder(@NonNull View view) {
            super(view);

            this.bubbles = view.findViewById(R.id.bubbles);
            this.heading = view.findViewById(R.id.heading);
            this.subHeading = view.findViewById(R.id.sub_heading);
            this.challengeInfo = view.findViewById(R.id.challenge_info);
        }

    }
}
