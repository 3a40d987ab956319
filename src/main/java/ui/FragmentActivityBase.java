package ui;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;

import app.holders.IdParamS;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base of the fragment-hosting activities: registers the activity on the EventBus for as long as
 * it exists, so subclasses only declare their @Subscribe methods.
 */
public abstract class FragmentActivityBase extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles an item id posted on the EventBus; subclasses subscribe to it.
     */
    public abstract void onEventMainThread(IdParamS idParamS);

    /**
     * Receives the body of a web request that the activity started; isResponseCached is true when
     * the body came from the cache rather than the network. Activities that make no such requests
     * keep this empty default.
     */
    public void onWebResponse(JSONObject response, boolean isResponseCached) {
    }
}
