/*
 * Holds signal-type state in a lazily created singleton. loadSignalTypes fetches the types only
 * while the "shop_onboarding" config value is 1, stores them, and sets enabled when both price
 * signal names are found active. The first such load after readyPending was cleared calls every
 * registered listener and sets readyPending, and notifyListenersIfReady later clears it and calls
 * them again. signalStates backs hasPositiveWineSignal.
 */
package app.campaign;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.ui2.AppConfigManager;

import com.soltator.jsonModels.SignalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network2.ApiClient;

/**
 * Keeps track of the signal types.
 */
public final class SignalManager {

    // Singleton instance
    public static SignalManager instance;

    public boolean hasPendingUpdate;

    /**
     * Set by a load that finds all price signals active and cleared by notifyListenersIfReady;
     * while it is set, further loads do not call the listeners.
     */
    public boolean readyPending;

    /**
     * Only SignalTypesCallback assigns this, and only ever to true, so once set it stays true.
     */
    public boolean wineSignalsActive;

    /** True once the last load found every price signal type active. */
    public boolean enabled;

    public interface OnSignalsReadyListener {
        void onSignalsReady();
    }

    /**
     * Static, so it is shared by every instance; listeners are called in insertion order, and a
     * listener added twice is called twice.
     */
    public static final ArrayList<OnSignalsReadyListener> listeners = new ArrayList<>();
    /**
     * Maps a key to its signal name; a key counts as positive only when it maps to UWP_WINE_POS.
     */
    public final HashMap<String, SignalType.Name> signalStates = new HashMap<>();

    /**
     * Double-brace initialization builds an anonymous ArrayList subclass; two of these names also
     * appear in regionSignalNames and UWP_WINE_PRICE also appears in priceSignalNames.
     */
    public static final ArrayList<SignalType.Name> wineSignalNames = new ArrayList<SignalType.Name>()
    {{
        add(SignalType.Name.UWP_WINE_TYPE);
        add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
        add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
        add(SignalType.Name.UWP_WINE_NEG);
        add(SignalType.Name.UWP_WINE_PRICE);
        add(SignalType.Name.UWP_WINE_POS);
    }};

    public static final ArrayList<SignalType.Name> regionSignalNames = new ArrayList<SignalType.Name>()
    {{
        add(SignalType.Name.UWP_GRAPE_TYPE_POS);
        add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
        add(SignalType.Name.UWP_REGIONAL_STYLE_POS);
        add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
        add(SignalType.Name.UWP_WINE_REGION_POS);
        add(SignalType.Name.UWP_WINE_REGION_NEG);
    }};

    public static final ArrayList<SignalType.Name> priceSignalNames = new ArrayList<SignalType.Name>()
    {{
        add(SignalType.Name.UWP_WINE_TYPES);
        add(SignalType.Name.UWP_WINE_PRICE);
    }};

    /** The list of signal types. */
    public List<SignalType> signalTypes;

    /**
     * Get the instance of the SignalManager
     *
     * @return the signal manager instance
     */
    synchronized public static SignalManager getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new SignalManager();
        }
        return instance;
    }

    /**
     * Load the signal types when shop onboarding is enabled.
     */
    public final void loadSignalTypes() {
        AppConfigManager cfg = AppConfigManager.getInstance();
        // For any other value, no request is made and every field keeps its value.
        if (cfg.getLong("shop_onboarding") == 1L) {

            Call<List<SignalType>> call = ApiClient.getInstance().getApi().getSignalTypes();

            call.enqueue(new Callback<List<SignalType>>() {
                @Override
                public void onFailure(Call<List<SignalType>> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> response) {
                    if (response.isSuccessful()) {
                        List<SignalType> types = response.body();
                        // The list is replaced even when the body is null or empty, in which case
                        // enabled and readyPending keep their earlier values.
                        signalTypes = types;
                        if (types != null && !types.isEmpty()) {
                            // This counts matching elements, not distinct names: with
                            // UWP_WINE_TYPES and UWP_WINE_PRICE both active the count is 2, equal
                            // to the list size, so enabled becomes true; if UWP_WINE_PRICE is
                            // inactive the count is 1 and enabled becomes false.
                            int activeSignals = 0;
                            for (SignalType signalType : signalTypes) {
                                if (priceSignalNames.contains(signalType.name) && signalType.active) {
                                    activeSignals++;
                                }
                            }
                            enabled = activeSignals == priceSignalNames.size();
                            // Notify once when all price signals are active
                            if (activeSignals == priceSignalNames.size() && !readyPending) {
                                readyPending = true;
                                for (OnSignalsReadyListener listener : listeners) {
                                    listener.onSignalsReady();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Is this wine rated positive?
     *
     * @param key wine key
     * @return whether signal is positive or not.
     */
    public final boolean hasPositiveWineSignal(String key) {
        return
                signalStates.containsKey(key) && SignalType.Name.UWP_WINE_POS.equals(signalStates.get(key));
    }

    /**
     * Reset the ready flag and notify the listeners if it was set.
     */
    public final void notifyListenersIfReady() {

        // Clearing the flag before the loop means a second call does nothing until another load
        // sets it again.
        if (readyPending) {
            readyPending = false;
            for (OnSignalsReadyListener listener : listeners) {
                listener.onSignalsReady();
            }
        }
    }

}
