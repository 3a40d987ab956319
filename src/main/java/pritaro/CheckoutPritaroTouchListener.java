package pritaro;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;

import java.io.Serializable;
import java.util.List;

public final class CheckoutPritaroTouchListener implements View.OnTouchListener {
    public final Activity activity;
    public final ViewGroup container;
    public final List items;
    public final CheckoutBaseActivity checkoutActivity;

    public CheckoutPritaroTouchListener(CheckoutBaseActivity checkoutActivity, Activity activity, ViewGroup viewGroup, List list) {
        this.checkoutActivity = checkoutActivity;
        this.activity = activity;
        this.container = viewGroup;
        this.items = list;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a touch the gesture detector reports as handled opens the pritaro and is consumed.
        // Any other touch returns false and goes on to other handlers.
        boolean onTouchEvent = this.checkoutActivity.gestureDetector.onTouchEvent(motionEvent);
        boolean handled = false;
        if (onTouchEvent) {
            Activity activity = this.activity;
            ViewGroup viewGroup = this.container;
            List list = this.items;
            CheckoutBaseActivity.showPritaro(activity, viewGroup, list, false, null);
            Analytics analytics = Analytics.getInstance();
            Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.APP_PRITARO_ACTION;
            // The total counts adventure and challenge pairs. An empty list is still tracked,
            // though showPritaro then launches nothing.
            Serializable[] params = new Serializable[]{"action", "show_pritaro", "total", list.size()};
            handled = true;
            analytics.track(analyticsEvent, params);
        }
        return handled;
    }
}
