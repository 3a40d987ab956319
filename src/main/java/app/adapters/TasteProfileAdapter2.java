/*
 * Drives a one-row RecyclerView section that shows a user's taste profile: a header with profile
 * image and featured badge, a bottle chart and list of wine-type ratios, tabbed pages of style,
 * region and grape items, and achievement cards. The constructor loads every list at once.
 * onCreateViewHolder inflates the layout, checks each required child view, builds the bindings,
 * creates the pager adapter from the loaded sections and wires tabs and clicks, and
 * onBindViewHolder then fills the views. The pager adapter exists only after onCreateViewHolder,
 * so binding relies on the RecyclerView's usual create-before-bind order. Clicks on achievement
 * texts and buttons open the preference screen or the achievement list.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.fragments.ProfileAdapter;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.models.WineTypeRatioModel;
import com.soltator.profile.TasteProfileAchievementsListActivity;
import com.soltator.views.FilledBottleView;
import com.soltator.views.OvalImageView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.StardustTextureView;
import com.soltator.views.ViewUtils;

import actions.ClickActionResolver;
import analytics.Analytics;
import app.binding.ProgressBinding;
import app.binding3.CountryTopBinding;
import app.binding3.TasteProfileBinding;
import app.binding3.TasteProfileHeaderBinding;
import app.campaign.GrapeStatsHelper;
import app.fragments.CartModels;
import app.orders.WineTypeRatioAdapter;
import app.ui2.CountryQueries;
import app.util.ViewFinder;
import soltator.database.DatabaseHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import user.util.UserUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

public final class TasteProfileAdapter2 extends DataBinder
{
    /**
     * Read in onBindViewHolder as CartModels.CartItem2 entries; loadData fills it from
     * GrapeStatsHelper.getStyleItems, the same call that fills styles.
     */
    public ArrayList achievements;
    public final FragmentActivity activity;
    public ArrayList grapes;
    public final ProfileAdapter.ProfilePresenter listener;
    public ArrayList wineTypeRatios;
    public ArrayList regions;
    /**
     * Maps each object type to its item list, holding only non-empty lists, inserted in style,
     * region, grape order; it is handed to the pager adapter when the view holder is created.
     */
    public final LinkedHashMap sections;
    /**
     * Set once the show event has been sent, so later binds of the row do not send it again for
     * this adapter.
     */
    public boolean tracked;
    public final User user;
    public ArrayList styles;
    /**
     * Null until onCreateViewHolder runs and replaced each time it runs; onBindViewHolder uses it
     * without a null check.
     */
    public ObjectTypeFragmentAdapter pagerAdapter;

    public TasteProfileAdapter2(User user, StableIdListAdapter stableIdListAdapter, FragmentActivity fragmentActivity, ProfileAdapter.ProfilePresenter profilePresenter)
    {
        super(stableIdListAdapter);
        // wineTypeRatios starts as an empty list so it is never null, even though loadData
        // replaces it right away.
        this.tracked = false;
        this.wineTypeRatios = new ArrayList();
        this.sections = new LinkedHashMap();
        this.user = user;
        this.activity = fragmentActivity;
        this.listener = profilePresenter;
        // Loading in the constructor means every list and the sections map are ready before the
        // RecyclerView asks for the item count or creates the holder.
        this.loadData();
    }

    public final void openAchievementList(int order)
    {
        User user = this.user;
        // On the user's own profile the preference screen opens instead and order is not used; for
        // other users the achievement list gets their id and the resolved order, 1 from the
        // ambassador title and 2 from the country-top count.
        boolean isCurrentUser = UserUtils.isCurrentUser(user);
        Context context = this.activity;
        if (isCurrentUser) {
            context.startActivity(new Intent(context, UserPreferenceActivity.class));
            return;
        }

        Intent intent = new Intent(context, TasteProfileAchievementsListActivity.class);
        intent.putExtra("arg_user_id", user.getId());
        intent.putExtra("order", ClickActionResolver.resolve(1, order));
        context.startActivity(intent);
    }

    /**
     * Fetches style, region and grape items for the user, puts only non-empty lists into sections,
     * then reads the wine-type ratios. A repeat call replaces the value of keys already present
     * and keeps their position, but leaves in place any key whose list has since become empty.
     */
    public final void loadData()
    {
        User user = this.user;
        long userId = user.getId();
        // A list that comes back empty still goes into its field, which getItemCount and
        // onBindViewHolder read, but stays out of sections.
        this.styles = GrapeStatsHelper.getStyleItems(userId);
        LinkedHashMap sections = this.sections;
        if (!this.styles.isEmpty()) {
            sections.put(ObjectTypeId.STYLE, this.styles);
        }
        this.regions = GrapeStatsHelper.getRegionItems(user.getId());
        if (!this.regions.isEmpty()) {
            sections.put(ObjectTypeId.REGION, this.regions);
        }
        this.grapes = GrapeStatsHelper.getGrapeItems(user.getId());
        if (!this.grapes.isEmpty()) {
            sections.put(ObjectTypeId.GRAPE, this.grapes);
        }

        // Filled by the same helper call as styles; the bind step reads these entries for style
        // levels and rank.
        this.achievements = GrapeStatsHelper.getStyleItems(user.getId());
        long id = user.getId();
        ArrayList arrayList = new ArrayList();
        // Selects the user's rows in the wine-types preference group whose ratio is positive,
        // largest ratio first, so a ratio of 0 never reaches the chart.
        Cursor cursor = DatabaseHelper.rawQuery("SELECT OBJECT_ID, RATIO, TYPE_OF FROM USER_WINE_PREFERENCE WHERE WINE_PREFERENCE_GROUP = '" + WinePreferenceGroup.WINE_TYPES + "' AND USER_ID = " + id + " AND RATIO > 0  ORDER BY RATIO DESC", null);
        // A null cursor leaves the list empty, which keeps the chart hidden and counts toward an
        // item count of 0.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns follow the SELECT order: 0 is the wine type id looked up through
                // WineType.get, 1 is the ratio and 2 is the preference type string.
                WineTypeRatioModel model = new WineTypeRatioModel(WineType.get(cursor.getInt(0)), cursor.getFloat(1), cursor.getString(2));
                arrayList.add(model);
            }

            cursor.close();
        }
        this.wineTypeRatios = arrayList;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        TasteProfileViewHolder viewHolder = (TasteProfileViewHolder) vh;
        // The event is tied to the row being present; it fires on the first bind that sees a count
        // of 1, and tracked then stays true.
        if (!this.tracked && this.getItemCount() == 1) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.ANOTHER_PROFILE_SCREEN_SHOW, "Band type", "Taste Profile");
            this.tracked = true;
        }

        // The listener must be a ProfileFragment2; any other ProfileAdapter.ProfilePresenter fails
        // this cast.
        String backgroundUrl = ((ProfileFragment2) this.listener).getBackgroundUrl();
        if (backgroundUrl != null) {
            // A single Picasso request is built in this order: profile transformation, fit, center
            // crop, bordered transformation, then loading into the oval image. requestBuilder and
            // picassoRequest are the same object.
            com.squareup.picasso.RequestCreator picassoRequest = Picasso.get().load(backgroundUrl);
            com.squareup.picasso.Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
            com.squareup.picasso.RequestCreator requestBuilder = picassoRequest;
            requestBuilder.transform(profileImageTransformation);
            picassoRequest.fit();
            picassoRequest.centerCrop();
            requestBuilder.transform(PicassoHelper.borderedProfileImageTransformation);
            picassoRequest.into((OvalImageView) viewHolder.binding.tasteProfileHeader.profileImage, null);
        } else {
            ((OvalImageView) viewHolder.binding.tasteProfileHeader.profileImage).setImageResource(R.drawable.user_placeholder_round);
        }

        ((ImageView) viewHolder.binding.tasteProfileHeader.badge).setVisibility(View.GONE);
        TasteProfileBinding binding = viewHolder.binding;
        User user = this.user;
        // The badge was hidden just above, so it shows only for a non-null featured user, even
        // when the holder is bound again.
        if (user != null && user.getIs_featured()) {
            ((ImageView) binding.tasteProfileHeader.badge).setVisibility(View.VISIBLE);
            ((ImageView) binding.tasteProfileHeader.badge).setImageResource(R.drawable.badge_big_featured);
        }

        // Non-empty ratios show the bottle group and fade both the bottle and the wine-type list
        // in to full opacity.
        if (this.wineTypeRatios.size() > 0) {
            binding.filledBottleGroup.setVisibility(View.VISIBLE);
            FilledBottleView filledBottleView = binding.filledBottleView;
            filledBottleView.animate().alpha(1.0f);
            RecyclerView recyclerViewWineType = binding.wineTypeRecycler;
            recyclerViewWineType.animate().alpha(1.0f);

            // Ratios of the same wine type are summed into a single declared entry
            ArrayList ratios = new ArrayList();
            // Becomes true if any row's type equals DECLARED, ignoring case; it then picks the
            // source text and is passed to the list adapter.
            boolean declared = false;
            for (WineTypeRatioModel wineTypeRatio : (ArrayList<WineTypeRatioModel>) this.wineTypeRatios) {
                if (wineTypeRatio.getType().equalsIgnoreCase(TypeOf.DECLARED.name())) {
                    declared = true;
                }

                // Linear search for an entry that already holds this wine type; index stays -1
                // when none matches.
                int index = -1;
                if (!ratios.isEmpty()) {
                    for (int i = 0; i < ratios.size(); i++) {
                        if (wineTypeRatio.getWineType() == ((WineTypeRatioModel) ratios.get(i)).getWineType()) {
                            index = i;
                            break;
                        }
                    }
                }

                if (index >= 0) {
                    // A repeated type is summed into the first entry's slot and marked DECLARED
                    // whatever either type was. Example: WHITE 0.4, RED 0.3, RED 0.2 gives WHITE
                    // 0.4, RED 0.5, so the merged list need not stay in descending order.
                    ratios.set(index, new WineTypeRatioModel(wineTypeRatio.getWineType(), wineTypeRatio.getRatio() + ((WineTypeRatioModel) ratios.get(index)).getRatio(), TypeOf.DECLARED.name()));
                } else {
                    ratios.add(wineTypeRatio);
                }
            }

            SpannableTextView textBasedOn = binding.textBasedOn;
            View summaryView = binding.summaryView;
            // Only the user's own profile shows the summary and source text: the edit-button text
            // when any row was declared, the activity text otherwise. For other users both stay
            // hidden.
            if (declared) {
                if (UserUtils.isCurrentUser(user)) {
                    summaryView.setVisibility(View.VISIBLE);
                    textBasedOn.setVisibility(View.VISIBLE);
                    textBasedOn.setText(this.activity.getString(R.string.based_on_your_input_with_dot_and_edit_button));
                } else {
                    summaryView.setVisibility(View.GONE);
                    textBasedOn.setVisibility(View.GONE);
                }
            } else {
                if (UserUtils.isCurrentUser(user)) {
                    summaryView.setVisibility(View.VISIBLE);
                    textBasedOn.setVisibility(View.VISIBLE);
                    textBasedOn.setText(this.activity.getString(R.string.based_on_your_activity));
                } else {
                    summaryView.setVisibility(View.GONE);
                    textBasedOn.setVisibility(View.GONE);
                }
            }
            // The bottle and the list get the same merged list, and the list adapter also gets the
            // declared flag.
            filledBottleView.setWineTypePercentages(ratios);
            recyclerViewWineType.setAdapter(new WineTypeRatioAdapter(ratios, declared));
        } else if (UserUtils.isCurrentUser(user)) {
            binding.tellUsButton.setVisibility(View.VISIBLE);
            binding.seeTasteProfileButton.setVisibility(View.GONE);
        }

        ArrayList arrayList = this.styles;
        // A loaded but empty list drops its type from the pager; a null list is left alone.
        if (arrayList != null && arrayList.isEmpty()) {
            this.pagerAdapter.removeType(ObjectTypeId.STYLE);
        }

        ArrayList arrayList2 = this.regions;
        if (arrayList2 != null && arrayList2.isEmpty()) {
            this.pagerAdapter.removeType(ObjectTypeId.REGION);
        }

        ArrayList arrayList3 = this.grapes;
        if (arrayList3 != null && arrayList3.isEmpty()) {
            this.pagerAdapter.removeType(ObjectTypeId.GRAPE);
        }

        // Refreshes the pager after the removals so the tabs below are labeled from the types that
        // remain.
        this.pagerAdapter.notifyDataSetChanged();

        // Tab i is labeled from the i-th key of itemsByType, so the labels rely on that key order
        // matching the mediator's tab order; a type other than the three gets an empty label.
        Set<ObjectTypeId> typeIds = this.pagerAdapter.itemsByType.keySet();
        ArrayList items = new ArrayList(typeIds);

        // text is reused below as the achievement name, and it is read there only after a
        // qualifying entry has overwritten it.
        String text = "";
        for (int i = 0; i < items.size(); i++) {
            text = "";
            // A position the mediator has not created a tab for returns null and is skipped.
            if (viewHolder.binding.tabs.getTabAt(i) != null) {
                TabLayout.Tab tab = viewHolder.binding.tabs.getTabAt(i);
                ObjectTypeId objectTypeId = (ObjectTypeId) items.get(i);
                if (objectTypeId == ObjectTypeId.STYLE) {
                    text = this.activity.getString(R.string.styles);
                } else if (objectTypeId == ObjectTypeId.REGION) {
                    text = this.activity.getString(R.string.regions);
                } else if (objectTypeId == ObjectTypeId.GRAPE) {
                    text = this.activity.getString(R.string.grapes);
                }
                tab.setText(text);
            }
        }

        TabLayout tabLayout = binding.tabs;
        // Re-selects whichever tab is currently selected, when there is one.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        TabLayout selectedTabLayout = binding.tabs;
        if (selectedTab != null) {
            selectedTabLayout.getTabAt(selectedTabLayout.getSelectedTabPosition()).select();
        }

        TabLayout tabsLayout = binding.tabs;
        // The tabs are hidden entirely when the pager has no pages left.
        tabsLayout.setVisibility(this.pagerAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        int achievementsCount = 0;
        int styleLevel = 0;
        int top_rank_ten = 0;

        // Counts entries whose style level needs more than 99 ratings and entries whose sortIndex
        // is 10 or less; styleLevel and text keep the values of the last qualifying entry.
        // Example: levels of 150 and 300 ratings give achievementsCount 2, styleLevel 300 and the
        // second level's name.
        for (CartModels.CartItem2 cartItem : (ArrayList<CartModels.CartItem2>) this.achievements) {
            if (cartItem.findStyleLevel() != null && cartItem.findStyleLevel().getThresholds_ratings_count().intValue() > 99) {
                styleLevel = cartItem.findStyleLevel().getThresholds_ratings_count().intValue();
                text = cartItem.findStyleLevel().getName();
                achievementsCount = achievementsCount + 1;
            }

            if (cartItem.sortIndex != null && cartItem.sortIndex.intValue() <= 10) {
                top_rank_ten = top_rank_ten + 1;
            }
        }

        boolean isCurrentUser = UserUtils.isCurrentUser(user);
        TextView achievementsHeading = binding.achievementsHeading;
        // Only the own profile changes the heading text; for other users the heading keeps the
        // layout's text.
        if (isCurrentUser) {
            achievementsHeading.setText(R.string.your_achievements);
        }

        ProgressBinding ambassador = binding.achievementAmbassador;
        // OR-ing the flag in keeps any existing paint flags.
        ambassador.titleView.setPaintFlags(ambassador.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The heading and ambassador card are made visible only when at least one entry qualified;
        // otherwise they keep the layout's visibility.
        if (achievementsCount > 0) {
            achievementsHeading.setVisibility(View.VISIBLE);
            ((ConstraintLayout) ambassador.progressFrame).setVisibility(View.VISIBLE);
            ((TextView) ambassador.progressBinding).setText(text);

            // Example: styleLevel 300 is not below 100, so the message is the x_plus_ratings
            // string filled with 300, wrapped in parentheses.
            String format = styleLevel < 100
                    ? String.format("(%s)", this.activity.getResources().getQuantityString(R.plurals.x_ratings, styleLevel, Integer.valueOf(styleLevel)))
                    : String.format("(%s)", String.format(this.activity.getResources().getString(R.string.x_plus_ratings), Integer.valueOf(styleLevel)));
            ambassador.messageView.setText(format);

            // The title is the x_styles quantity string for the number of qualifying entries, for
            // example 2.
            String styleAmbassdor = this.activity.getResources().getQuantityString(R.plurals.x_styles, achievementsCount, Integer.valueOf(achievementsCount));
            ambassador.titleView.setText(styleAmbassdor);
        }

        CountryTopBinding countryTop = binding.countryTop;
        // ORs flag value 8 into the count's existing paint flags, leaving the other flags set.
        countryTop.stylesCount.setPaintFlags(countryTop.stylesCount.getPaintFlags() | 8);
        // The country card shows when any entry has a sortIndex of 10 or less, and it also makes
        // the heading visible.
        if (top_rank_ten > 0) {
            achievementsHeading.setVisibility(View.VISIBLE);
            countryTop.container.setVisibility(View.VISIBLE);

            final String code = this.user.getAddress().country;
            String topTen = this.activity.getString(R.string.top_ten_in_heading, CountryQueries.getCountryNameByCode(code));
            countryTop.title.setText(topTen);
            ((ImageView) countryTop.flag).setImageDrawable(ViewUtils.getCountryFlagDrawable(this.activity, code));

            // The count line is the x_styles quantity string for the number of top-ten entries.
            String styleAmbassdor = this.activity.getResources().getQuantityString(R.plurals.x_styles, top_rank_ten, Integer.valueOf(top_rank_ten));
            countryTop.stylesCount.setText(styleAmbassdor);
        }
    }

    @Override
    public final int getItemCount()
    {
        // The taste profile is a single row: the count is 1 when any of styles, regions, grapes or
        // wine-type ratios has an entry and 0 when all are null or empty. For example, a single
        // region gives 1.
        ArrayList arrayList = this.styles;
        if (arrayList == null || arrayList.isEmpty()) {
            ArrayList arrayList2 = this.regions;
            if (arrayList2 == null || arrayList2.isEmpty()) {
                ArrayList arrayList3 = this.grapes;
                if (arrayList3 == null || arrayList3.isEmpty()) {
                    ArrayList arrayList4 = this.wineTypeRatios;
                    return (arrayList4 == null || arrayList4.isEmpty()) ? 0 : 1;
                }
            }
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.taste_profile, parent, false);

        // Required views of the layout itself; the first missing one is reported after this block
        int missingId;
        // Each top-level lookup stores its id in missingId first, so breaking out of the block
        // lands on the final throw with the name of the first view not found.
        missing: {
            missingId = R.id.achievement_layout;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.achievement_layout, view) == null) {
                break missing;
            }
            missingId = R.id.achievements_heading;
            TextView achievementsHeading = (TextView) ViewFinder.findChildViewById(R.id.achievements_heading, view);
            if (achievementsHeading == null) {
                break missing;
            }
            missingId = R.id.filled_bottle_group;
            Group filledBottleGroup = (Group) ViewFinder.findChildViewById(R.id.filled_bottle_group, view);
            if (filledBottleGroup == null) {
                break missing;
            }
            missingId = R.id.filled_bottle_view;
            FilledBottleView filledBottleView = (FilledBottleView) ViewFinder.findChildViewById(R.id.filled_bottle_view, view);
            if (filledBottleView == null) {
                break missing;
            }
            missingId = R.id.pager;
            ViewPager2 pagerView = (ViewPager2) ViewFinder.findChildViewById(R.id.pager, view);
            if (pagerView == null) {
                break missing;
            }
            missingId = R.id.recycler_view_wine_type;
            RecyclerView wineTypeRecycler = (RecyclerView) ViewFinder.findChildViewById(R.id.recycler_view_wine_type, view);
            if (wineTypeRecycler == null) {
                break missing;
            }
            missingId = R.id.see_your_taste_profile;
            Button seeTasteProfileButton = (Button) ViewFinder.findChildViewById(R.id.see_your_taste_profile, view);
            if (seeTasteProfileButton == null) {
                break missing;
            }
            missingId = R.id.summary;
            TextView summary = (TextView) ViewFinder.findChildViewById(R.id.summary, view);
            if (summary == null) {
                break missing;
            }
            missingId = R.id.tabs;
            TabLayout tabsView = (TabLayout) ViewFinder.findChildViewById(R.id.tabs, view);
            if (tabsView == null) {
                break missing;
            }
            missingId = R.id.taste_profile_header;
            View header = ViewFinder.findChildViewById(R.id.taste_profile_header, view);
            if (header == null) {
                break missing;
            }

            // Views inside the header are checked within the header and throw at once, with the id
            // name taken from the header's resources, instead of breaking out of the block.
            ImageView badge = (ImageView) ViewFinder.findChildViewById(R.id.badge, header);
            if (badge == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.badge)));
            }
            ConstraintLayout headerLayout = (ConstraintLayout) header;
            View divider = ViewFinder.findChildViewById(R.id.divider, header);
            if (divider == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.divider)));
            }
            StardustTextureView stardust = (StardustTextureView) ViewFinder.findChildViewById(R.id.stardust, header);
            if (stardust == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.stardust)));
            }
            OvalImageView profileImage = (OvalImageView) ViewFinder.findChildViewById(R.id.user_profile_image, header);
            if (profileImage == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.user_profile_image)));
            }
            TextView yourTasteProfile = (TextView) ViewFinder.findChildViewById(R.id.your_taste_profile, header);
            if (yourTasteProfile == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.your_taste_profile)));
            }
            TextView yourTasteProfileDescription = (TextView) ViewFinder.findChildViewById(R.id.your_taste_profile_description, header);
            if (yourTasteProfileDescription == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(R.id.your_taste_profile_description)));
            }
            // The header's ConstraintLayout is passed both as the binding root and as its
            // headerLayout field.
            TasteProfileHeaderBinding headerBinding = new TasteProfileHeaderBinding(headerLayout, badge, headerLayout, divider, stardust, profileImage, yourTasteProfile, yourTasteProfileDescription);

            missingId = R.id.tell_us_what_you_like;
            Button tellUsButton = (Button) ViewFinder.findChildViewById(R.id.tell_us_what_you_like, view);
            if (tellUsButton == null) {
                break missing;
            }
            missingId = R.id.text_based_on;
            SpannableTextView textBasedOn = (SpannableTextView) ViewFinder.findChildViewById(R.id.text_based_on, view);
            if (textBasedOn == null) {
                break missing;
            }
            missingId = R.id.tv_taste_profile;
            TextView tvTasteProfile = (TextView) ViewFinder.findChildViewById(R.id.tv_taste_profile, view);
            if (tvTasteProfile == null) {
                break missing;
            }
            missingId = R.id.view_achievement_ambassador;
            View ambassadorView = ViewFinder.findChildViewById(R.id.view_achievement_ambassador, view);
            if (ambassadorView == null) {
                break missing;
            }

            // The ambassador card's children are checked the same way, and its ConstraintLayout
            // again serves as both root and layout field.
            ImageView ambassadorShieldMask = (ImageView) ViewFinder.findChildViewById(R.id.iv_shield_mask_ambassador, ambassadorView);
            if (ambassadorShieldMask == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(ambassadorView.getResources().getResourceName(R.id.iv_shield_mask_ambassador)));
            }
            ConstraintLayout ambassadorLayout = (ConstraintLayout) ambassadorView;
            TextView ambassadorStylesCount = (TextView) ViewFinder.findChildViewById(R.id.tv_styles_count, ambassadorView);
            if (ambassadorStylesCount == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(ambassadorView.getResources().getResourceName(R.id.tv_styles_count)));
            }
            TextView ambassadorSubtitle = (TextView) ViewFinder.findChildViewById(R.id.tv_subtitle, ambassadorView);
            if (ambassadorSubtitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(ambassadorView.getResources().getResourceName(R.id.tv_subtitle)));
            }
            TextView ambassadorTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_title, ambassadorView);
            if (ambassadorTitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(ambassadorView.getResources().getResourceName(R.id.tv_title)));
            }
            ProgressBinding ambassadorBinding = new ProgressBinding(ambassadorLayout, ambassadorShieldMask, ambassadorLayout, ambassadorStylesCount, ambassadorSubtitle, ambassadorTitle);

            missingId = R.id.view_achievement_country_top;
            View countryTopView = ViewFinder.findChildViewById(R.id.view_achievement_country_top, view);
            if (countryTopView == null) {
                break missing;
            }

            // The country card's children are checked the same way; the shield mask is only
            // checked for presence and is not kept in the binding.
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(R.id.guideline, countryTopView);
            if (guideline == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(countryTopView.getResources().getResourceName(R.id.guideline)));
            }
            ImageView flag = (ImageView) ViewFinder.findChildViewById(R.id.iv_flag, countryTopView);
            if (flag == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(countryTopView.getResources().getResourceName(R.id.iv_flag)));
            }
            if ((ImageView) ViewFinder.findChildViewById(R.id.iv_shield_mask_country, countryTopView) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(countryTopView.getResources().getResourceName(R.id.iv_shield_mask_country)));
            }
            ConstraintLayout countryTopLayout = (ConstraintLayout) countryTopView;
            TextView countryStylesCount = (TextView) ViewFinder.findChildViewById(R.id.tv_styles_count, countryTopView);
            if (countryStylesCount == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(countryTopView.getResources().getResourceName(R.id.iv_shield_mask_country)));
            }
            TextView countryTitle = (TextView) ViewFinder.findChildViewById(R.id.tv_title, countryTopView);
            if (countryTitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(countryTopView.getResources().getResourceName(R.id.tv_title)));
            }
            CountryTopBinding countryTopBinding = new CountryTopBinding(countryTopLayout, guideline, flag, countryTopLayout, countryStylesCount, countryTitle);

            // The inflated root is cast to FrameLayout and becomes the binding root, which the
            // view holder uses as its item view.
            FrameLayout frameLayout = (FrameLayout) view;
            TasteProfileBinding binding = new TasteProfileBinding(
                    frameLayout,
                    achievementsHeading,
                    filledBottleGroup,
                    filledBottleView,
                    pagerView,
                    wineTypeRecycler,
                    seeTasteProfileButton,
                    summary,
                    tabsView,
                    headerBinding,
                    tellUsButton,
                    textBasedOn,
                    tvTasteProfile,
                    ambassadorBinding,
                    countryTopBinding
            );

            TasteProfileViewHolder viewHolder = new TasteProfileViewHolder(binding);
            // The own profile keeps the header with its title, shows the see-profile button and
            // logs the band-show event. For other users the header is hidden, the plain title
            // shown and the button hidden.
            if (UserUtils.isCurrentUser(this.user)) {
                viewHolder.binding.tasteProfileHeader.yourTasteProfile.setText(R.string.your_taste_profile);
                binding.seeTasteProfileButton.setVisibility(View.VISIBLE);

                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BAND_SHOW, "Band type", "Taste Profile", "Entry point", "Bottom");
            } else {
                ((ConstraintLayout) viewHolder.binding.tasteProfileHeader.headerLayout).setVisibility(View.GONE);
                binding.tvTasteProfile.setVisibility(View.VISIBLE);
                binding.seeTasteProfileButton.setVisibility(View.GONE);
            }

            // The pager adapter is created here from sections, so loadData must already have
            // filled them; each new holder replaces the previous pager adapter.
            LinkedHashMap linkedHashMap = this.sections;
            FragmentActivity fragmentActivity = this.activity;
            this.pagerAdapter = new ObjectTypeFragmentAdapter(fragmentActivity, linkedHashMap, this.user);

            viewHolder.binding.pager.setAdapter(this.pagerAdapter);
            com.facebook.NoOpCallbacks tabConfiguration = new com.facebook.NoOpCallbacks(8);
            ViewPager2 pager = viewHolder.binding.pager;
            TabLayout tabLayout = viewHolder.binding.tabs;
            // The mediator links tabs to pager pages; the tab labels are then set during binding.
            new com.google.android.material.tabs.TabLayoutMediator(tabLayout, pager, tabConfiguration).attach();

            tabLayout.addOnTabSelectedListener(new TabFontListener());

            // The country-top count opens the achievement list with order 2 and the ambassador
            // title with order 1; on the own profile both open the preference screen instead.
            binding.countryTop.stylesCount.setOnClickListener(v -> openAchievementList(2));
            binding.achievementAmbassador.titleView.setOnClickListener(v -> openAchievementList(1));

            ClickActionListener onTextClick = new ClickActionListener(this, 0);
            viewHolder.binding.textBasedOn.addMultiOnTextClickedListener(onTextClick);
            // Both buttons open the user preference screen from the activity.
            View.OnClickListener seeProfileClick = v -> this.activity.startActivity(new Intent(this.activity, UserPreferenceActivity.class));
            viewHolder.binding.seeTasteProfileButton.setOnClickListener(seeProfileClick);
            View.OnClickListener tellUsClick = v -> this.activity.startActivity(new Intent(this.activity, UserPreferenceActivity.class));
            viewHolder.binding.tellUsButton.setOnClickListener(tellUsClick);
            return viewHolder;
        }
        // Reached only by breaking out of the block; reports the resource name of the first
        // missing top-level view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Holds the full binding so onBindViewHolder reaches every view without lookups; the binding
     * root becomes the holder's item view.
     */
    public final static class TasteProfileViewHolder extends RecyclerView.ViewHolder
    {
        public final TasteProfileBinding binding;

        public TasteProfileViewHolder(TasteProfileBinding binding)
        {
            super(binding.root);
            this.binding = binding;
        }
    }
}
