/*
 * Receives the signal type list for one SignalManager. A successful body replaces the owner's
 * signalTypes, and when enough active entries match regionSignalNames the owner's hasPendingUpdate
 * is set. Unsuccessful responses and failures leave the owner unchanged.
 */
package app.campaign;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.jsonModels.SignalType;

import java.util.Iterator;
import java.util.List;

public final class SignalTypeCallback implements Callback<List<SignalType>> {
	public final SignalManager owner;

	public SignalTypeCallback(SignalManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(Call<List<SignalType>> call, Throwable th) {
		SignalManager signalManager = SignalManager.instance;
	}

	@Override
	public final void onResponse(Call<List<SignalType>> call, Response<List<SignalType>> apiResponse) {
		SignalManager signalManager = SignalManager.instance;
		if (apiResponse.isSuccessful()) {
			List<SignalType> list = apiResponse.body();
			SignalManager signalManager2 = owner;
			// The body is stored before the null or empty check, so a null or empty list still
			// overwrites the previous one.
			signalManager2.signalTypes = list;
			if (signalManager2.signalTypes == null || signalManager2.signalTypes.isEmpty()) return;
			Iterator<SignalType> it = signalManager2.signalTypes.iterator();
			int i = 0;
			while (it.hasNext()) {
				SignalType next = it.next();
				// Each active entry whose name is in regionSignalNames adds one; for example,
				// three expected names all present and active give 3, matching a set of size 3.
				if (SignalManager.regionSignalNames.contains(next.name) && next.active) {
					i++;
				}
			}
			// Only flag the update when every expected signal is present and active
			if (i == SignalManager.regionSignalNames.size()) {
				// Only ever set to true here; nothing in this callback clears it.
				owner.hasPendingUpdate = true;
			}
		}
	}
}
