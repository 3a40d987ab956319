/*
 * Activity that shows a translation screen placed next to an anchor whose left, top and height
 * come from intent extras. onCreate binds the two text views, measures the display and hands
 * positioning to a runnable posted on the scroll view. It then registers click listeners on the
 * root and cross views and starts a background thread that is given the activity.
 */
package app.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;
import com.soltator.retrofit.SoltatorTranslateRestInterface;
import com.soltator.retrofit.SoltatorTranslateTokenRestInterface;

import soltator.web.app.R;

public class PopoverHostActivity extends BaseActivity {
    /**
     * Default for any anchor extra that is absent, so a missing position reads as 0.
     */
    public static final int DEFAULT_VALUE = 0;
    public TextView translatedFromView;
    public TextView translatedTextView;
    public SoltatorTranslateTokenRestInterface translateTokenApi;
    public SoltatorTranslateRestInterface translateApi;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.translation_activity);
        this.translatedTextView = (TextView) findViewById(R.id.translated_text);
        this.translatedFromView = (TextView) findViewById(R.id.translated_from);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int defaultExtra = DEFAULT_VALUE;
        final int anchorLeft = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_LEFT", defaultExtra);
        final int anchorTop = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_TOP", defaultExtra);
        final int anchorHeight = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_HEIGHT", defaultExtra);
        final ImageView imageView = (ImageView) findViewById(R.id.anchor);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // -2 is WRAP_CONTENT, used for both width and height.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Posted with a 200 ms delay, so the runnable runs on the UI thread after onCreate has
        // returned and the views are attached.
        scrollView.postDelayed(new PopoverPositionRunnable(this, anchorTop, displayMetrics, imageView, scrollView, layoutParams, anchorLeft, anchorHeight), 200);
        findViewById(R.id.root).setOnClickListener(new com.stripe.android.stripecardscan.cardscan.ClickActionDispatcher(this, 10));
        findViewById(R.id.cross).setOnClickListener(new com.facebook.PopupCloseClickListener(this, 17));
        // The runnable gets this activity and runs on a new thread, off the UI thread. It starts
        // last, after the text views it can reach through the activity are bound.
        new Thread(new androidx.activity.TranslateTextRunnable(this, 22)).start();
    }
}
