/*
 * Shows one wine style, grape or region loaded by its id and offers like and dislike buttons whose
 * effects subclasses define. onCreate checks the extras and closes the screen when the type or id
 * is missing or invalid; it then loads the item, fills the header through bindHeader, and picks
 * the positive and negative signal pair for that type. It also opens a one-time explainer and sets
 * the window's enter and return transitions. The helper methods build analytics parameters whose
 * keys depend on whether the subclass reports the onboarding action and show events.
 */
package com.soltator.elbevik.activities;

import analytics.Analytics;

import app.elbevik.ui.StylePageClickListener;

import details.GrapePageClickListener;

import prefs.PreferenceUtils;

import app.ui2.CountryQueries;

import com.badoo.mobile.util.WeakHandler;

import search.SearchType;

import android.transition.ChangeBounds;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.views.ViewUtils;
import com.soltator.SingleClickListener;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple signal activity. Shows a header with info about a style, region or grape. Has two buttons to toggle positive or negative
 */
public abstract class TasteProfileSearchSignalBaseActivity extends BaseActivity {

    public TextView nameView;
    public TextView descriptionView;
    public TextView readMoreView;
    public ImageView flagView;
    public TextView negativeButton;
    public TextView positiveButton;
    public TextView infoRippleView;
    public View centerCircle;

    /**
     * Subclasses choose the events and names; the onboarding action and show events switch several
     * parameter keys and values below.
     */
    public abstract Analytics.AnalyticsEvent getEventType();
    public abstract Analytics.AnalyticsEvent getShowEventType();
    public abstract String getPageName();
    public abstract String getPreferenceType();

    public SearchType searchType;
    /**
     * Set from the extras in onCreate; a missing id reads as -1, which closes the screen.
     */
    public long typeId;
    /**
     * null means neither button starts selected; true or false preselects the positive or negative
     * button.
     */
    public Boolean signal = null;
    /**
     * -1 means no club; "Club ID" is added to optional tracking only when it differs.
     */
    public long clubId = -1;
    /**
     * Both signals are set per item type in onCreate before either button can act on them.
     */
    public SignalType.Name positiveSignal;
    public SignalType.Name negativeSignal;
    public String itemName;

    /**
     * Posts the delayed start of the explainer.
     */
    public final WeakHandler handler = new WeakHandler();

    public abstract void onLike();

    public abstract void onDislike();

    public final String getCategoryKey() {
        // Onboarding actions report the list name under "Category"; other events use "Tab".
        if (Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getEventType()))
            return "Category";
       return "Tab";
    }

    /** The category and the profile tab both carry the list's name ("Styles", "Grapes", "Regions"). */
    public final String getCategoryValue() {
        return searchType.listName;
    }

    public final String getTypeValue() {
        // Onboarding uses the fixed label; other subclasses supply their own preference type.
        if (Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getEventType()))
            return "Search, signal";
        return getPreferenceType();
    }

    public final void showExplainer() {

        // Half a second later the explainer opens over this screen, told which search it explains
        // and which events to track.
        handler.postDelayed(() -> {
            Intent explainer = new Intent(this, TasteProfileSearchSignalExplainerActivity.class);
            explainer.putExtra("TRACKING_EVENT_SHOW", getShowEventType());
            explainer.putExtra("TRACKING_EVENT_ACTION", getEventType());
            explainer.putExtra("SEARCH_TYPE", searchType);
            explainer.putExtra("TRACKING_TYPE_NAME", getTypeValue());
            startActivity(explainer);
            onLeavingScreen();
        }, 500);
        // Tracking happens at once, before the delayed start; events other than onboarding also
        // get a fixed "Page" value of "Search" rather than getPageName.
        if (Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getEventType()))
            Analytics.getInstance().track(getEventType(), "Type", getTypeValue() + " explainer", getCategoryKey(), getCategoryValue(), "Action", "Button");
        else
            Analytics.getInstance().track(getEventType(), "Type", getTypeValue() + " explainer", getCategoryKey(), getCategoryValue(), "Action", "Button", "Page", "Search");
    }

    public final void bindHeader(String countryCode, String name, int compoundDrawableResource, String description, final long typeId, WineType wineType){
        // The flag is only ever shown here, never hidden, so a null country code leaves the
        // layout's own visibility.
        if (countryCode != null) {
            Drawable flagDrawable = ViewUtils.getCountryFlagDrawable(this, countryCode);
            flagView.setImageDrawable(flagDrawable);
            flagView.setVisibility(View.VISIBLE);
        }
        nameView.setText(name);

        if (compoundDrawableResource != 0) {
            descriptionView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawableResource, 0, 0, 0);
        }


        // A given description takes precedence; the wine-type sentence with the country name is
        // used only when the description is null and a wine type is known.
        if (description != null)
            descriptionView.setText(description);
        else if (wineType != null) {
            String wineTypeText;
            switch (wineType) {
                case RED:
                    wineTypeText = getString(R.string.red_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                case WHITE:
                    wineTypeText = getString(R.string.white_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                case SPARKLING:
                    wineTypeText = getString(R.string.sparkling_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                case ROSE:
                    wineTypeText = getString(R.string.rose_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                case DESSERT:
                    wineTypeText = getString(R.string.dessert_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                case FORTIFIED:
                    wineTypeText = getString(R.string.fortified_wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
                default:
                    wineTypeText = getString(R.string.wine_from_country, CountryQueries.getCountryNameByCode(countryCode));
                    break;
            }
            descriptionView.setText(wineTypeText);
        }

        // The typeId parameter, not the field, decides the link: 0 means no detail page. Callers
        // pass 0 for regions and for grapes without detailed info.
        if (typeId != 0) {
            readMoreView.setVisibility(View.VISIBLE);

            View.OnClickListener onClickListener = null;

            // The click listener goes on the center circle rather than the read-more text; REGION
            // leaves it null, which removes any listener.
            switch (searchType) {
                case WINE_STYLE:
                    onClickListener = new StylePageClickListener(this, typeId, name);
                    break;
                case GRAPE:
                    onClickListener = new GrapePageClickListener(this, typeId, name);
                    break;
                case REGION:
                    break;
            }
            centerCircle.setOnClickListener(onClickListener);
        }
    }

    public final void trackReadMore(String type, String name) {
        // Key/value pairs in order; e.g. with the onboarding action event this yields Type, type,
        // Action, "Read more", Category, list name, Name, name, Preference, list name.
        List<Serializable> params = new ArrayList<>();

        params.add("Type");
        params.add(type);
        params.add("Action");
        params.add("Read more");
        params.add(getCategoryKey());
        params.add(getCategoryValue());
        params.add("Name");
        params.add(name);

        // Club ID, when set, and Page are added only when the event type is not the
        // onboarding action event.
        if (!Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(getEventType())){
            if (clubId != -1){
                params.add("Club ID");
                params.add(clubId);
            }
            params.add("Page");
            params.add(getPageName());
        }

        params.add("Preference");
        params.add(searchType.listName);

        Analytics.getInstance().track(getEventType(), params.toArray(new Serializable[0]));
    }

    public final void trackShown(String name, String preference){

        List<Serializable> params = new ArrayList<>();
        params.add("Type");
        params.add(getTypeValue());
        params.add(getCategoryKey());
        params.add(getCategoryValue());
        params.add("Name");
        params.add(name);

        // The preference argument, club id and page are added only when the show event is not the
        // onboarding show event; otherwise only type, category and name are sent.
        if (!Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW.equals(getShowEventType())){
            if (clubId != -1){
                params.add("Club ID");
                params.add(clubId);
            }
            params.add("Page");
            params.add(getPageName());

            params.add("Preference");
            params.add(preference);

        }
        Analytics.getInstance().track(getShowEventType(), params.toArray(new Serializable[0]));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search_signal);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Set before any early exit, so the toolbar is installed even when the screen closes right
        // away.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
        }

        // Each early exit returns before the views are looked up or the buttons are wired.
        if (getIntent() == null){
            supportFinishAfterTransition();
            return;
        }

        Bundle args = getIntent().getExtras();

        if (args == null) {
            supportFinishAfterTransition();
            return;
        }

        searchType = (SearchType) args.getSerializable("taste profile search type");
        typeId = args.getLong("taste profile search type id", -1);
        clubId = args.getLong("wine_club_id", -1);

        if (args.containsKey("signal"))
            signal = args.getBoolean("signal");

        // A null type or negative id ends the screen here; a missing type id reads as -1 and lands
        // here too.
        if (searchType == null || typeId < 0) {
            supportFinishAfterTransition();
            return;
        }
        flagView = findViewById(R.id.flag);
        infoRippleView = findViewById(R.id.info_ripple);
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.description);
        readMoreView = findViewById(R.id.read_more);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
        centerCircle = findViewById(R.id.center_circle);
        infoRippleView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showExplainer();
            }
        });

        positiveButton.setOnClickListener(view -> onLike());

        negativeButton.setOnClickListener(view -> onDislike());
        Grape grape;
        WineStyle wineStyle;
        Region region;
        // Each case loads the item by typeId, binds the header, sets the signal pair, tracks the
        // showing and stores itemName for the subclass's action tracking.
        switch (searchType) {

            case WINE_STYLE:
                wineStyle = DatabaseHelper.getWineStyleDao().load(typeId);
                String countryCode = wineStyle.getCountry();
                String description = wineStyle.getBlurb();
                String styleName = wineStyle.getName();
                WineType wineType = wineStyle.getWine_type_id();
                bindHeader(countryCode, styleName, 0, description, typeId, wineType);

                positiveSignal = SignalType.Name.UWP_REGIONAL_STYLE_POS;
                negativeSignal = SignalType.Name.UWP_REGIONAL_STYLE_NEG;
                trackShown(wineStyle.getName(), "Style");
                itemName = wineStyle.getName();
                break;

            case GRAPE:
                 grape = DatabaseHelper.getGrapeDao().load(typeId);
                 // Grapes get a fixed description and icon; passing 0 as the id when there is no
                 // detailed info hides the read-more link and attaches no page listener.
                 bindHeader(null, grape.getName(), R.drawable.filter_grape, getString(R.string.filter_grape), grape.getHas_detailed_info() ? grape.getId() : 0, null);

                 positiveSignal = SignalType.Name.UWP_GRAPE_TYPE_POS;
                negativeSignal = SignalType.Name.UWP_GRAPE_TYPE_NEG;

                trackShown(grape.getName(), "Grape");
                 itemName = grape.getName();

                 break;

            case REGION:
                 region = DatabaseHelper.getRegionDao().load(typeId);
                 // Regions use the country name as their description and pass 0 as the id, so they
                 // never get a read-more link.
                 bindHeader(region.getCountry(), region.getName(), 0, CountryQueries.getCountryNameByCode(region.getCountry()), 0, null);
                 positiveSignal = SignalType.Name.UWP_WINE_REGION_POS;
                 negativeSignal = SignalType.Name.UWP_WINE_REGION_NEG;
                 trackShown(region.getName(), "Region");

                 itemName = region.getName();
                 break;

            default:
                supportFinishAfterTransition();
                return;
        }

        // The explainer opens only on the first visit; the flag is written at once, before the 500
        // ms delay ends, so it is not scheduled again on later visits.
        final boolean hasSeenExplainer = preferences.getBoolean("educational hint displayed", false);

        if (!hasSeenExplainer) {
            showExplainer();
            PreferenceUtils.putBoolean2(preferences, "educational hint displayed", true);
        }


        if (signal != null) {
            if (signal)
                positiveButton.setSelected(true);
            else
                negativeButton.setSelected(true);
        }
        // Entry lasts 400 ms; the header moves in with an anticipate-overshoot, then the negative
        // button after 200 ms and the positive button after 400 ms overshoot into place while the
        // message fades in.
        final TransitionSet enterTransitionSet = new TransitionSet();
        enterTransitionSet.setDuration(400);

        ChangeBounds bounds = new ChangeBounds();
        bounds.addTarget(R.id.center_circle);
        bounds.addTarget(R.id.name);
        bounds.addTarget(R.id.description);
        bounds.addTarget(R.id.read_more);
        bounds.addTarget(R.id.flag);
        bounds.setInterpolator(new AnticipateOvershootInterpolator());
        enterTransitionSet.addTransition(bounds);

        ChangeBounds buttonBounds = new ChangeBounds();
        buttonBounds.addTarget(R.id.negative);
        buttonBounds.setStartDelay(200);
        buttonBounds.setInterpolator(new OvershootInterpolator());
        enterTransitionSet.addTransition(buttonBounds);

        buttonBounds = new ChangeBounds();
        buttonBounds.addTarget(R.id.positive);
        buttonBounds.setStartDelay(400);
        buttonBounds.setInterpolator(new OvershootInterpolator());
        enterTransitionSet.addTransition(buttonBounds);

        Fade fade = new Fade();
        fade.addTarget(R.id.message);
        enterTransitionSet.addTransition(fade);

        getWindow().setEnterTransition(enterTransitionSet);

        // On return the header accelerates back, the message fades out and both buttons explode
        // away.
        final TransitionSet returnTransitionSet = new TransitionSet();

        bounds = new ChangeBounds();
        bounds.addTarget(R.id.center_circle);
        bounds.addTarget(R.id.name);
        bounds.addTarget(R.id.description);
        bounds.addTarget(R.id.read_more);
        bounds.addTarget(R.id.flag);
        bounds.setInterpolator(new AccelerateInterpolator());
        returnTransitionSet.addTransition(bounds);


        fade = new Fade(Fade.OUT);
        fade.addTarget(R.id.message);
        returnTransitionSet.addTransition(fade);

        Explode explode = new Explode();
        explode.addTarget(R.id.positive);
        explode.addTarget(R.id.negative);
        returnTransitionSet.addTransition(explode);

        getWindow().setReturnTransition(returnTransitionSet);

        // Sent on every successful create, with "Club ID" always included even when it is -1, and
        // the name taken from the bound header text.
        Analytics.getInstance().track(getShowEventType(), "Club ID", clubId, "Page", getPageName(), "Type", getPreferenceType(), "Preference", searchType.listName, "Name", nameView.getText().toString());

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up finishes with the return transition, and the item is still passed to the
            // superclass.
            supportFinishAfterTransition();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }
}
