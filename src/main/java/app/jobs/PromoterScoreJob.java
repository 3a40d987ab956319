/*
 * Fetches the user's Net Promoter Score from the GoRest API service found through ViewFinder. A
 * successful answer is kept in the shared static field, a ScanEvent is posted, and the last picked
 * score is saved to preferences when present. An unsuccessful answer calls this job's own
 * onCancel, which logs and posts a CancelledEvent.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.util.Log;

import retrofit2.Response;

import app.analytics.GoRestApiProvider;
import app.events.CancelledEvent;
import app.holders.ScanEvent;
import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.NetPromoterScore;

import org.greenrobot.eventbus.EventBus;

import com.birbit.android.jobqueue.Params;

/**
 * Fetches the Net Promoter Score of the logged in user
 * and stores the last score they picked in the preferences.
 */
public final class PromoterScoreJob extends BaseJob {
    private static final long serialVersionUID = 4893964533772047489L;

    public PromoterScoreJob() {
        // Priority 2, with no group or persistence set.
        super(new Params(2));
    }

    /**
     * Shared by all instances. It holds the last successful response and stays null until one
     * arrives.
     */
    public static NetPromoterScore promoterScore;

    @Override
    public void onAdded() {
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onRun() throws Throwable {
        GoRestApiProvider apiProvider = 
                ViewFinder.getService(getApplicationContext(), GoRestApiProvider.class);
        Response<NetPromoterScore> execute = apiProvider.getGoRestApi().getPromoterScore().execute();
        if (execute.isSuccessful()) {
            promoterScore = execute.body();
            // Posted before the preference write, so listeners can read promoterScore at once.
            EventBus.getDefault().post(new ScanEvent());
            if (promoterScore.last_score != null && promoterScore.last_score.score != null) {
                // commit writes synchronously, which is fine on the job's background thread.
                CoreApplication.instance.getPrefs()
                        .edit()
                        .putInt("pref_net_promoter_score", promoterScore.last_score.score)
                        .commit();
            }
        } else {
            // Called directly rather than through the queue. Listeners get a CancelledEvent, but
            // the run still ends normally.
            onCancel(3, new Throwable());
        }
    }

    @Override
    public void onCancel(int reason, Throwable cause) {
        Log.e("f", "cancelled");
        EventBus.getDefault().post(new CancelledEvent());
    }
}
