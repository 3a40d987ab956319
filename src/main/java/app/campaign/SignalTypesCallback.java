/*
 * Handles a signal-type response by writing the list into the given SignalManager and setting its
 * wineSignalsActive flag when all six wine signal names are found active. It does not touch
 * enabled, readyPending or the listeners, and failed or unsuccessful responses leave the manager
 * unchanged.
 */
package app.campaign;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.jsonModels.SignalType;

import java.util.List;

/**
 * Query for the signal types
 */
public final class SignalTypesCallback implements Callback<List<SignalType>> {

    /** The Manager. */
    public final SignalManager manager;

    public SignalTypesCallback(SignalManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> response) {
        if (response.isSuccessful()) {
            // The body replaces the manager's list even when it is null or empty.
            this.manager.signalTypes = response.body();
            if (this.manager.signalTypes != null && !this.manager.signalTypes.isEmpty()) {
                int activeSignals = 0;
                for (SignalType signalType : this.manager.signalTypes) {
                    if (SignalManager.wineSignalNames.contains(signalType.name) && signalType.active) {
                        activeSignals++;
                    }
                }
                // For example, five of the six names active leaves the flag as it was, because it
                // is never set to false.
                if (activeSignals == SignalManager.wineSignalNames.size()) {
                    this.manager.wineSignalsActive = true;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<SignalType>> call, Throwable t) {

    }

}
