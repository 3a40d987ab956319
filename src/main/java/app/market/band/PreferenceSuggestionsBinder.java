/*
 * Asks the user to confirm one preference that was inferred from their scans or lookups, shown as
 * a single question card. The load step fetches the user's preference profile, imports it,
 * shuffles the interested list and picks the first inferred style, grape or region from those
 * sources. It packs that choice, its display name and the matching positive and negative signal
 * names into a PreferenceSuggestion. Binding writes a personalised question and restores the
 * flipper page stored on the suggestion. It also hands the suggestion and the holder to the three
 * answer listeners.
 */
package app.market.band;

import app.ui.MultiActionClickListener;
import app.ui.MultiActionClickListener2;
import app.ui.ViewClickListener;
import app.checkout3.ClickDispatcher;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import on.BandType;
import app.ui2.UserWinePreferenceSync;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class PreferenceSuggestionsBinder extends BaseMarketBandAdapter {

    public static final int defaultIndex = 0;

    /**
     * Used to format the heading strings.
     */
    public final FragmentActivity activity;

    public PreferenceSuggestionsBinder(EnumMapBindAdapter parent, FragmentActivity activity) {
        super(parent);
        this.activity = activity;
    }

    @Override
    public final String getBandType() {
        return "Preference suggestions";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.PREFERENCE_SUGGESTIONS;
    }

    @Override
    public final synchronized void handleError(final LoadCallback callback) throws IOException {
        retrofit2.Response response = null;
        try {
            ApiClient.getInstance();
            // execute() blocks the caller; an IOException is swallowed and leaves response null,
            // so the method ends in onError.
            response = ApiClient.getService().getWinePreferenceProfile(CoreApplication.getCurrentUserId()).execute();
        } catch (IOException e) {
            //ignored.
        }
        // A missing body is treated the same as a failed request.
        if (response != null && response.isSuccessful() && response.body() != null) {
            WinePreferenceProfileBackend profile = (WinePreferenceProfileBackend) response.body();
            UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), profile);

            if (profile.interested != null && !profile.interested.isEmpty()) {
                // Shuffling first makes the pick random among all qualifying preferences instead
                // of always the first one the server sent.
                Collections.shuffle(profile.interested);
                for (final UserWinePreferenceBackend pref : profile.interested) {
                    // Only preferences inferred from scans or lookups qualify; explicit ones and
                    // ones from other sources are skipped.
                    if (TypeOf.INFERRED.equals(pref.typeOf) && (Source.SCANS.equals(pref.source) || Source.LOOKUPS.equals(pref.source))) {
                        String name = "";
                        SignalType.Name positiveSignal;
                        SignalType.Name negativeSignal;
                        // The object type decides both which local table supplies the name and
                        // which pair of signal names is attached.
                        if (ObjectTypeId.STYLE.equals(pref.objectTypeId)) {
                            positiveSignal = SignalType.Name.UWP_REGIONAL_STYLE_POS;
                            negativeSignal = SignalType.Name.UWP_REGIONAL_STYLE_NEG;
                            final WineStyle style = DatabaseHelper.getWineStyleDao2().load(pref.objectId);
                            if (style != null) {
                                name = style.getName();
                            }
                        } else if (ObjectTypeId.GRAPE.equals(pref.objectTypeId)) {
                            positiveSignal = SignalType.Name.UWP_GRAPE_TYPE_POS;
                            negativeSignal = SignalType.Name.UWP_GRAPE_TYPE_NEG;
                            final Grape grape = DatabaseHelper.getGrapeDao2().load(pref.objectId);
                            if (grape != null) {
                                name = grape.getName();
                            }
                        } else if (ObjectTypeId.REGION.equals(pref.objectTypeId)) {
                            positiveSignal = SignalType.Name.UWP_WINE_REGION_POS;
                            negativeSignal = SignalType.Name.UWP_WINE_REGION_NEG;
                            final Region region = DatabaseHelper.getRegionDao2().load(pref.objectId);
                            if (region != null) {
                                name = region.getName();
                            }
                        } else {
                            // An inferred preference of any other type is skipped, and the search
                            // goes on with the next one.
                            continue;
                        }

                        PreferenceSuggestion suggestion = new PreferenceSuggestion();
                        suggestion.preference = pref;
                        suggestion.positiveSignal = positiveSignal;
                        suggestion.negativeSignal = negativeSignal;
                        suggestion.names = new HashMap<>();
                        suggestion.names.put(pref.objectId, name);
                        // The loop stops at the first qualifying preference, so one load yields at
                        // most one suggestion.
                        callback.onSuccess(suggestion);
                        return;
                    }
                }
            }
        }
        // Reached when the request failed, the list was empty or no preference qualified.
        callback.onError();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PreferenceSuggestionsHolder h = (PreferenceSuggestionsHolder) holder;
        final PreferenceSuggestion suggestion = (PreferenceSuggestion) getItem(position);
        // A stored first name selects the personalised heading; the name is trimmed before it is
        // formatted in.
        final String name = CoreApplication.sharedData.getPreferences().getString("pref_key_first_name", null);
        if (!TextUtils.isEmpty(name)) {
            // If names lacks the id, the heading is formatted with an empty string instead of
            // null.
            h.heading.setText(activity.getString(R.string.x_do_you_like_y, name.trim(), suggestion.names.containsKey(suggestion.preference.objectId) ? suggestion.names.get(suggestion.preference.objectId) : ""));
        } else {
            h.heading.setText(activity.getString(R.string.do_you_like_x, suggestion.names.containsKey(suggestion.preference.objectId) ? suggestion.names.get(suggestion.preference.objectId) : ""));
        }
        // The page index lives on the suggestion, not the holder, so a rebind shows whatever index
        // the suggestion holds, which starts at 0.
        h.flipper.setDisplayedChild(suggestion.flipperIndex);
        // Each answer button gets a listener holding this binder, the suggestion and the holder,
        // so its handler has the item, its signal names and the views.
        h.negative.setOnClickListener(new ViewClickListener(4, this, suggestion, h));
        h.neutral.setOnClickListener(new MultiActionClickListener(8, this, suggestion, h));
        h.positive.setOnClickListener(new MultiActionClickListener2(9, this, suggestion, h));
        logBandShown(getSelectedIndex());
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final PreferenceSuggestionsHolder holder = new PreferenceSuggestionsHolder(inflateCard(parent, R.layout.preference_suggestions_binder));
        // The profile link is wired once per holder because its action does not depend on the
        // bound item.
        holder.goToProfile.setOnClickListener(new ClickDispatcher(this, 29));
        return holder;
    }

    /**
     * Payload of the load step; names maps the preference's object id to its display name, which
     * may be empty.
     */
    public final class PreferenceSuggestion {
        public UserWinePreferenceBackend preference;
        public HashMap names;
        /**
         * Index of the flipper child to show, 0 when created.
         */
        public int flipperIndex = 0;
        public SignalType.Name positiveSignal;
        public SignalType.Name negativeSignal;
    }

    public final class PreferenceSuggestionsHolder extends RecyclerView.ViewHolder {

        public final View positive, neutral, negative, goToProfile;
        public final TextView heading;
        public final ViewFlipper flipper;

        public PreferenceSuggestionsHolder(View itemView) {
            super(itemView);
            flipper = (ViewFlipper) itemView.findViewById(R.id.view_flipper);
            heading = (TextView) itemView.findViewById(R.id.heading);
            negative = itemView.findViewById(R.id.negative);
            neutral = itemView.findViewById(R.id.neutral);
            positive = itemView.findViewById(R.id.positive);
            goToProfile = itemView.findViewById(R.id.go_to_your_taste_profile);
        }
    }

}
