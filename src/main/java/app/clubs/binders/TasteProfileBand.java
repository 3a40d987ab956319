/*
 * Single-row binder for the user's taste profile. A chip group switches between a likes list and a
 * dislikes list, each its own WinePreferenceAdapter for the same vintage id, and an animated
 * bubble moves under the chosen chip. Holder creation wires the chips, the list divider, posted
 * tasks and the logo loaded into the set-preferences button through DrawableTarget. Binding shows
 * either an empty-state group or the preferences group, depending on whether either list has
 * items. setChip edits one list's preference map keyed by object type.
 */
package app.clubs.binders;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.views.StardustTextureView;
import com.soltator.views.Util;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import app.campaign.CampaignUtils;
import app.checkout3.ClickDispatcher;
import decorations.ItemDecoration;
import app.dispatch2.DispatchTask;
import app.fragments.callbacks.DeferredUpdate;
import app.elbevik.ui.ActionRunnable;
import app.orders.ProfileTabsAdapter;
import app.orders.WinePreferenceAdapter;
import faq.WineClubFaq;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TasteProfileBand extends DataBinder {

    /**
     * Used for resources, drawables and pixel sizes, and read by DrawableTarget when the logo
     * arrives.
     */
    public final Activity activity;
    public final long vintageId;
    /**
     * Both lists live as long as the binder, so every holder it creates shares the same adapters
     * and their preferences.
     */
    public final WinePreferenceAdapter likeList;
    public final WinePreferenceAdapter dislikeList;

    public TasteProfileBand(DataBindAdapter context, FragmentActivity activity, long vintageId) {
        super(context);
        this.activity = activity;
        this.vintageId = vintageId;
        WineClubFaq faqTopic = WineClubFaq.HOW_DOES_IT_WORK;
        this.likeList = new WinePreferenceAdapter(activity, vintageId, ProfileTabsAdapter.Tab.LIKE);
        this.dislikeList = new WinePreferenceAdapter(activity, vintageId, ProfileTabsAdapter.Tab.DISLIKE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ViewHolder tasteProfileViewHolder = new ViewHolder(inflater.inflate(R.layout.binder_faq_taste_profile, parent, false));
        // The checked chip picks the list, likes or dislikes, and the bubble moves onto it.
        final ChipGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
            // Any id other than the dislike chip's, including -1 when no chip is checked, shows
            // the likes.
            boolean dislikes = checkedId == tasteProfileViewHolder.dislikeChip.getId();
            tasteProfileViewHolder.preferencesList.setAdapter(dislikes ? dislikeList : likeList);
            moveBubbleTo(tasteProfileViewHolder.stardustView, dislikes ? tasteProfileViewHolder.dislikeChip : tasteProfileViewHolder.likeChip);
        };
        tasteProfileViewHolder.chipGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // Posting defers this task until the UI thread finishes its current work.
        tasteProfileViewHolder.itemView.post(new ActionRunnable(tasteProfileViewHolder, 1));
        // Likes are the list shown until the chip listener switches it.
        tasteProfileViewHolder.preferencesList.setAdapter(likeList);
        ItemDecoration itemDecoration = new ItemDecoration(activity);
        itemDecoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.smoke_bright_backdrop_divider));
        tasteProfileViewHolder.preferencesList.addItemDecoration(itemDecoration);
        tasteProfileViewHolder.stardustView.post(new DispatchTask(19, this, tasteProfileViewHolder));
        // The logo URL comes from the app preferences; without it the button keeps only the
        // placeholder.
        final String logoUrl = CoreApplication.instance.getAppPreferences().getString("pref_key_logo", null);
        int placeholder = R.drawable.user_placeholder_round_32;
        // The placeholder goes on right away, so the button has an icon while the logo loads and
        // keeps it if the load fails.
        tasteProfileViewHolder.setPreferencesButton.setCompoundDrawablesWithIntrinsicBounds(placeholder, 0, 0, 0);
        if (logoUrl != null) {
            DrawableTarget target = new DrawableTarget(this, tasteProfileViewHolder);
            // The loaded logo is requested at 32dp converted to pixels for this device.
            int size = Util.dpToPx(activity, 32.0F);
            // The load is posted rather than started inline, so it begins after holder creation
            // returns.
            tasteProfileViewHolder.setPreferencesButton.post(new DeferredUpdate(logoUrl, size, target));
        }
        tasteProfileViewHolder.setPreferencesButton.setOnClickListener(new ClickDispatcher(this, 27));
        return tasteProfileViewHolder;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder pickViewHolder = (ViewHolder) holder;
        // No items in either list means no preferences yet: the set-preferences group shows and
        // the preferences group hides.
        if (likeList.getItemCount() <= 0 && dislikeList.getItemCount() <= 0) {
            // The texts are replaced only when no onboarding campaign should show; otherwise the
            // views keep what they already show.
            if (!CampaignUtils.shouldShowOnboardingCampaign()) {
                pickViewHolder.tellUsText.setText(R.string.wine_club_you_unique_taste);
                pickViewHolder.yourTasteText.setText(R.string.wine_club_you_unique_taste_message);
            }
            pickViewHolder.worksForYouGroup.setVisibility(View.GONE);
            pickViewHolder.worksForYouSetGroup.setVisibility(View.VISIBLE);
        } else {
            pickViewHolder.worksForYouGroup.setVisibility(View.VISIBLE);
            pickViewHolder.worksForYouSetGroup.setVisibility(View.GONE);
            pickViewHolder.preferencesList.post(new DispatchTask(19, this, pickViewHolder));
        }
    }

    public final String getPlusMoreLabel(int size, ObjectTypeId typeId) {
        // The first entry is shown and the rest are counted. Size 4 gives 3, passed both as the
        // plural quantity and as the format argument. Size 0 or 1 returns null.
        int moreCount = Math.max(0, size - 1);
        if (moreCount == 0) return null;
        int plural;
        // Region and grape have their own plurals; every other type uses the styles plural.
        switch (typeId) {
            case REGION:
                plural = R.plurals.plus_x_more_regions;
                break;
            case GRAPE:
                plural = R.plurals.plus_x_more_grapes;
                break;
            default:
                plural = R.plurals.plus_x_more_styles;
        }
        return activity.getResources().getQuantityString(plural, moreCount, moreCount);
    }

    public final void moveBubbleTo(StardustTextureView stardustView, final View view) {
        int[] xy = {0, 0};
        view.getLocationInWindow(xy);
        // Horizontal centre of the view in window coordinates: a chip at x 100 with width 80 gives
        // 140. The bubble's y is 85dp in pixels, and its half sizes come from the view.
        int x = xy[0] + view.getWidth() / 2;
        stardustView.moveTo(new Point(x, Util.dpToPx(activity, 85.0F)), view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * A null string removes the entry for typeId from the chosen list; a non-null one replaces any
     * entry for that type. The list's adapter is not notified here.
     */
    public final void setChip(String string, boolean addChip, String wineItem, ObjectTypeId typeId, boolean isLike) {
        WinePreferenceAdapter.PreferenceItem item = null;
        WinePreferenceAdapter list = isLike ? likeList : dislikeList;
        if (string != null)
            item = new WinePreferenceAdapter.PreferenceItem(string, addChip, wineItem, typeId);
        HashMap<ObjectTypeId, WinePreferenceAdapter.PreferenceItem> preferences = list.preferences;
        if (item == null) {
            // The loop stops at the first key equal to typeId, and map keys are unique, so at most
            // one entry is removed.
            for (Iterator<Map.Entry<ObjectTypeId, WinePreferenceAdapter.PreferenceItem>> iterator = preferences.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<ObjectTypeId, WinePreferenceAdapter.PreferenceItem> entry = iterator.next();
                if (entry.getKey() == typeId) {
                    iterator.remove();
                    break;
                }
            }
        } else preferences.put(typeId, item);
    }

    /**
     * Holds the views found by id in the inflated taste-profile layout; findViewById leaves a
     * field null if its id is absent.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ChipGroup chipGroup;
        public final StardustTextureView stardustView;
        public final Chip likeChip;
        public final Chip dislikeChip;
        public final RecyclerView preferencesList;
        public final Button setPreferencesButton;
        public final Group worksForYouGroup;
        public final Group worksForYouSetGroup;
        public final TextView tellUsText;
        public final TextView yourTasteText;

        public ViewHolder(View v) {
            super(v);
            chipGroup = (ChipGroup) v.findViewById(R.id.chip_group);
            stardustView = (StardustTextureView) v.findViewById(R.id.chip_group_stardust);
            likeChip = (Chip) v.findViewById(R.id.like);
            dislikeChip = (Chip) v.findViewById(R.id.dislike);
            preferencesList = (RecyclerView) v.findViewById(R.id.wine_preferences);
            setPreferencesButton = (Button) v.findViewById(R.id.set_preferences);
            worksForYouGroup = (Group) v.findViewById(R.id.works_for_you_preferences_group);
            worksForYouSetGroup = (Group) v.findViewById(R.id.works_for_you_set_preferences_group);
            tellUsText = (TextView) v.findViewById(R.id.tell_us);
            yourTasteText = (TextView) v.findViewById(R.id.your_taste);
        }
    }

}
