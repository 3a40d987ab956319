/*
 * Base view holder for a label scan row that turns the scan's upload and match status into title
 * and message texts, then prepares the host activity's window transitions. bind keeps the scan for
 * subclasses, treats a null scan or null statuses as MatchStatus.None and UploadStatus.Completed,
 * and lets a failed upload override any match status. One match status opens vintage details and
 * finishes the activity instead of showing text. Otherwise the host, which must be a
 * NonVintageLabelActivity, gets its enter, return and shared-element transitions set once and its
 * postponed enter transition started.
 */
package app.scan.ui;

import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.transition.ToolbarTransition;
import app.ui2.VintageLauncher;
import app.ui2.SearchSource;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.winedetails.NonVintageLabelActivity;


import soltator.web.app.R;

public abstract class LabelScanViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Host used for navigation and, after the cast in bind, for window transition setup.
     */
    public final AppCompatActivity activity;
    public final TextView messageText;
    /**
     * Last scan passed to bind; subclasses read it in their click handlers.
     */
    public LabelScan labelScan;
    public final TextView titleText;
    
    public LabelScanViewHolder(final View view, final AppCompatActivity activity) {
        super(view);
        // titleText gets the transition name WINE_TITLE for shared-element transitions; the null
        // check lets layouts without that view still construct.
        this.titleText = (TextView)this.itemView.findViewById(R.id.wine_notification_text);
        this.messageText = (TextView)this.itemView.findViewById(R.id.winemiddel_textView);
        if (this.titleText != null) {
            androidx.core.view.ViewCompat.setTransitionName((View)this.titleText, "WINE_TITLE");
        }
        this.activity = activity;
    }
    
    public void bind(final LabelScan labelScan, final UserVintage userVintage) {
        this.labelScan = labelScan;
        MatchStatus match_status;
        // A null scan or status counts as None, and a missing upload status as Completed, so such
        // rows fall through to the match switch rather than the error title.
        if (this.labelScan != null && this.labelScan.getMatch_status() != null) {
            match_status = this.labelScan.getMatch_status();
        }
        else {
            match_status = MatchStatus.None;
        }
        UploadStatus upload_status;
        if (this.labelScan != null && this.labelScan.getUpload_status() != null) {
            upload_status = this.labelScan.getUpload_status();
        }
        else {
            upload_status = UploadStatus.Completed;
        }
        final boolean equals = upload_status.equals(UploadStatus.Failed);
        final FragmentActivity activity = this.activity;
        // A failed upload shows oops_error and skips the match switch, but still continues to the
        // transition setup below.
        if (equals) {
            this.titleText.setText(R.string.oops_error);
        }
        else {
            // Case labels are MatchStatus ordinals.
            switch (match_status.ordinal()) {
                default: {
                    break;
                }
                // Cases that leave messageText visibility alone, like this one, keep whatever
                // visibility the view already had, which matters for recycled holders.
                case 8: {
                    this.titleText.setText(R.string.paused_label_heading);
                    this.messageText.setText(R.string.paused_message);
                    break;
                }
                case 6: {
                    this.titleText.setText(R.string.not_wine);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(R.string.only_wines);
                    break;
                }
                case 9: {
                    this.titleText.setText(R.string.oops_error);
                    break;
                }
                case 11: {
                    this.titleText.setText(R.string.unidentifiable_wine);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(R.string.help_others_by_identifying);
                    break;
                }
                case 2: {
                    this.titleText.setText(R.string.photo_too_blurry);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(R.string.photo_too_blurry_suggestion);
                    break;
                }
                case 4:
                case 7: {
                    this.titleText.setText(R.string.we_are_not_sure);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(R.string.help_others_by_identifying);
                    break;
                }
                // The server's match message wins when present and non-empty; title and long
                // message fall back separately, so a message with only a title still gets the
                // default waiting-in-line text.
                case 5: {
                    if (this.labelScan.getMatch_message() != null && !TextUtils.isEmpty((CharSequence)this.labelScan.getMatch_message().title)) {
                        this.titleText.setText((CharSequence)this.labelScan.getMatch_message().title);
                    }
                    else {
                        this.titleText.setText(R.string.awaiting_manual_matching);
                    }
                    if (this.labelScan.getMatch_message() != null && !TextUtils.isEmpty((CharSequence)this.labelScan.getMatch_message().longMessage)) {
                        this.messageText.setText((CharSequence)this.labelScan.getMatch_message().longMessage);
                        break;
                    }
                    this.messageText.setText(R.string.you_are_waiting_in_line_for_manual_review);
                    break;
                }
                case 3: {
                    this.titleText.setText(R.string.photo_too_dark);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(R.string.photo_too_dark_suggestion);
                    break;
                }
                // Cases 10 and 1 hide the message with INVISIBLE rather than GONE, so its space
                // stays reserved while uploading or analyzing.
                case 10: {
                    this.titleText.setText(R.string.uploading_photo_string);
                    this.messageText.setVisibility(View.INVISIBLE);
                    break;
                }
                case 1: {
                    this.titleText.setText(R.string.analyzing_dotdotdot);
                    this.messageText.setVisibility(View.INVISIBLE);
                    break;
                }
                // Example: a userVintage with a vintage id whose label scan has an id opens
                // vintage details with source SCAN; either way the activity finishes, and return
                // skips the transition setup.
                case 0: {
                    if (userVintage != null && userVintage.getVintage_id() != null && userVintage.getLabelScan().getId() != null) {
                        final VintageLauncher vintageLauncher = new VintageLauncher(activity);
                        vintageLauncher.setUserVintage(userVintage);
                        vintageLauncher.screen = SearchSource.SCAN;
                        vintageLauncher.openVintageDetails();
                    }
                    activity.supportFinishAfterTransition();
                    return;
                }
            }
        }
        // Every bind reaching this point requires the host to be a NonVintageLabelActivity; the
        // cast throws ClassCastException otherwise.
        final NonVintageLabelActivity nonVintageLabelActivity = (NonVintageLabelActivity)activity;
        // pendingFlag makes the transitions configure, and the postponed enter transition start,
        // only on the first bind that gets here.
        if (!nonVintageLabelActivity.pendingFlag) {
            // The system medium animation time is used for the enter set, the return set and the
            // shared-element enter transition alike.
            final int integer = nonVintageLabelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            final TransitionSet transitionSet = new TransitionSet();
            final View viewById = nonVintageLabelActivity.findViewById(R.id.app_bar);
            // Enter: the toolbar transition animates the app bar, a Slide from the bottom edge
            // (Gravity.BOTTOM is 80) moves the other views except the app bar, and a Fade runs
            // alongside; system bars and the fab are excluded from both.
            final ToolbarTransition toolbarTransition = new ToolbarTransition(nonVintageLabelActivity.findViewById(R.id.toolbar));
            toolbarTransition.addTarget(viewById);
            transitionSet.addTransition((Transition)toolbarTransition);
            final Slide slide = new Slide(80);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(R.id.fab, true);
            slide.excludeTarget(viewById, true);
            transitionSet.addTransition((Transition)slide);
            final Fade fade = new Fade();
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(R.id.fab, true);
            transitionSet.addTransition((Transition)fade);
            transitionSet.setDuration(integer);
            transitionSet.excludeTarget(android.R.id.statusBarBackground, true);
            final View decorView = nonVintageLabelActivity.getWindow().getDecorView();
            // The action bar container is found in the decor view and excluded as a view, while
            // the system bars are excluded by id.
            transitionSet.excludeTarget(decorView.findViewById(com.facebook.R.id.action_bar_container), true);
            transitionSet.excludeTarget(android.R.id.navigationBarBackground, true);
            nonVintageLabelActivity.getWindow().setEnterTransition((Transition)transitionSet);
            final TransitionSet transitionSet2 = new TransitionSet();
            transitionSet2.excludeTarget(android.R.id.statusBarBackground, true);
            transitionSet2.excludeTarget(decorView.findViewById(com.facebook.R.id.action_bar_container), true);
            transitionSet2.excludeTarget(android.R.id.navigationBarBackground, true);
            // Return: the app bar slides out through the top edge (Gravity.TOP is 48) while
            // fading, and everything else except the app bar, system bars and fab slides to the
            // bottom.
            final TransitionSet transitionSet3 = new TransitionSet();
            transitionSet3.addTarget(viewById);
            transitionSet3.addTransition((Transition)new Slide(48));
            transitionSet3.addTransition((Transition)new Fade());
            transitionSet2.addTransition((Transition)transitionSet3);
            final Slide slide2 = new Slide(80);
            slide2.excludeTarget(viewById, true);
            slide2.excludeTarget(android.R.id.navigationBarBackground, true);
            slide2.excludeTarget(android.R.id.statusBarBackground, true);
            slide2.excludeTarget(R.id.fab, true);
            transitionSet2.addTransition((Transition)slide2);
            transitionSet2.setDuration(nonVintageLabelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            nonVintageLabelActivity.getWindow().setReturnTransition((Transition)transitionSet2);
            nonVintageLabelActivity.getWindow().getSharedElementEnterTransition().setDuration(nonVintageLabelActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            // Set before starting so no later bind repeats this block.
            nonVintageLabelActivity.pendingFlag = true;
            nonVintageLabelActivity.supportStartPostponedEnterTransition();
        }
    }
}
