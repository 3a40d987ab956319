/*
 * Sign-up landing screen for a club, with a looping background video and buttons that lead to the
 * club presentation. It is started with a club ID extra or by a deep link whose path carries the
 * ID, which onCreate copies into the same extra. A view model's LiveData supplies the club and the
 * subscription state, and subscribers are sent to subscription management instead. The
 * presentation is started for a result, and an OK result leads to the preview screen. The player
 * and the video cache are activity fields that the surface listener, the lifecycle callbacks and
 * onDestroy share.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.o_2;

import app.binding2.FriendsTabBinding;

import app.fragments.callbacks.VideoPreparedListener;

import app.checkout4.ClickHandler;
import app.checkout4.ClubDiscountHelper;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;
import com.soltator.SingleClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network2.ApiClient;

import app.ui2.ViewModelHelper;

import com.danikula.videocache.HttpProxyCacheServer;

import app.ixdatix.IxdaTixViewModel;

import app.util.ViewFinder;

public class IxdaTixMainActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Read by openPresentation; while it is null, the intent's wine_club extra is sent instead.
     */
    public IxdaTix ixdaTix;
    /**
     * Taken from the intent extra and passed on to each screen started from here and to every
     * analytics event.
     */
    public long ixdaTixId;
    public FriendsTabBinding binding;

    /** The club could not be loaded: the user is told with the generic error message. */
    public void showLoadError() {
        com.soltator.CoreApplication.showToast(R.string.error);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9753 is the request code that openPresentation uses; an OK result moves on to the
        // preview and closes this screen.
        if (requestCode == 9753) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, IxdaTixPreviewActivity.class);
                intent.putExtra("wine_club_id", ixdaTixId);
                startActivity(intent);
                supportFinishAfterTransition();
                return;
            }
        }

        // Any other result ends up here; on the campaign path the presentation was opened straight
        // from onCreate, so this screen closes as well.
        if (getIntent().getBooleanExtra("show_usp_campaign", false)) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_wine_club_main, null, false);
        // Same lookup chain as in the FAQ screen: missingViewId names the first absent view. The
        // background is only checked for presence and is not passed to the binding.
        int missingViewId = R.id.background;
        FriendsTabBinding inflated = null;
        if ((ImageView) ViewFinder.findChildViewById(missingViewId, view) != null) {
            missingViewId = R.id.delivery_and_skip_text;
            TextView deliveryAndSkipText = (TextView) ViewFinder.findChildViewById(missingViewId, view);
            if (deliveryAndSkipText != null) {
                missingViewId = R.id.discount_text;
                TextView discountText = (TextView) ViewFinder.findChildViewById(missingViewId, view);
                if (discountText != null) {
                    missingViewId = R.id.join_the_club;
                    Button joinTheClub = (Button) ViewFinder.findChildViewById(missingViewId, view);
                    if (joinTheClub != null) {
                        missingViewId = R.id.learn_more;
                        Button learnMore = (Button) ViewFinder.findChildViewById(missingViewId, view);
                        if (learnMore != null) {
                            missingViewId = R.id.logo;
                            ImageView logo = (ImageView) ViewFinder.findChildViewById(missingViewId, view);
                            if (logo != null) {
                                missingViewId = R.id.shipping_included_text;
                                TextView shippingIncludedText =
                                        (TextView) ViewFinder.findChildViewById(missingViewId, view);
                                if (shippingIncludedText != null) {
                                    missingViewId = R.id.video;
                                    TextureView video = (TextureView) ViewFinder.findChildViewById(missingViewId, view);
                                    if (video != null) {
                                        inflated = new FriendsTabBinding((ConstraintLayout) view, deliveryAndSkipText,
                                                discountText, joinTheClub, learnMore, logo, shippingIncludedText, video);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflated == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
        }

        binding = inflated;
        setContentView(view);
        // Lets the layout draw behind the status bar; FLAG_LAYOUT_NO_LIMITS below also lets the
        // window extend past the screen's decor limits.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Uri data = getIntent().getData();
        if (data != null) {
            // matches() requires the whole path to fit, so "/wine_club/42/signup" gives group
            // "42"; the greedy group in "/wine_club/a/b/signup" gives "a/b", which the digit check
            // rejects.
            String regex = "\\/wine_club\\/(.*)\\/signup";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(data.getPath());
            if (!matcher.matches()) {
                supportFinishAfterTransition();
                openMainTab();
            } else {
                String digit = matcher.group(1);
                // The isEmpty check is needed because isDigitsOnly returns true for an empty
                // string.
                if (!TextUtils.isEmpty(digit) && TextUtils.isDigitsOnly(digit)) {
                    final String source = data.getQueryParameter("acquisition_source");
                    // The source goes into a static field on ClubDiscountHelper, where other
                    // screens can read it.
                    ClubDiscountHelper.acquisitionSource = AcquisitionSource.getEnum(source);
                    // Writing the ID back into the intent makes deep-link launches pass the extra
                    // check below the same way as direct launches.
                    getIntent().putExtra("wine_club_id", Long.parseLong(digit));
                } else {
                    supportFinishAfterTransition();
                    openMainTab();
                }
            }
        }

        // Closes when no club ID is present, which covers a deep link that failed to parse.
        if (getIntent() == null || !getIntent().hasExtra("wine_club_id")) {
            supportFinishAfterTransition();
            return;
        }

        ixdaTixId = getIntent().getLongExtra("wine_club_id", 0L);

        ViewModelHelper.getInstance();
        IxdaTixViewModel viewModel = new ViewModelProvider(this).get(IxdaTixViewModel.class);
        viewModel.club.observe(this, new o_2(this, 21));
        // A member of this club is taken to the management of the subscription instead of the
        // sign-up.
        viewModel.subscribed.observe(this, subscribed -> {
            // Boolean.TRUE.equals treats a null value as not subscribed.
            if (Boolean.TRUE.equals(subscribed)) {
                Intent intent = new Intent(this, IxdaTixSubscriptionManagementActivity.class);
                intent.putExtra("wine_club_id", ixdaTixId);
                startActivity(intent);
                supportFinishAfterTransition();
            }
        });

        // The campaign goes straight to the presentation. That only happens if ixdaTix is loaded
        // or the intent carries wine_club.
        if (getIntent().getBooleanExtra("show_usp_campaign", false)) {
            openPresentation();
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );


        ((Button) binding.mediaView).setOnClickListener(new SingleClickListener() {
            @Override
            public final void onSingleClick(final View v) {
                // The "Next USP" action is logged even when openPresentation has no club to send
                // and does nothing.
                openPresentation();
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixId, "Type", "Signup", "Page", "Main page", "Action", "Next USP");
            }
        });

        binding.contentView.setText(R.string.see_your_first_box);
        binding.contentView.setOnClickListener(new ClickHandler(this, 24));
        ((TextureView) binding.subtitle).setSurfaceTextureListener(new PlayerHandler(this) {
            // Wraps the TextureView's SurfaceTexture for the player and is kept so releasePlayer
            // can free it.
            private Surface videoSurface;

            /** Releases the player and its surface, if there are any. */
            private void releasePlayer() {
                // mediaPlayer is the enclosing activity's field, shared with onPause, onResume and
                // onDestroy; setting it to null stops them from touching a released player.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
            }

            @Override
            public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
                try {
                    // Releases any earlier player first, so a texture that becomes available again
                    // does not leave the previous player and surface behind.
                    releasePlayer();
                    // The cache server is created once, reused for later textures and shut down in
                    // onDestroy.
                    if (videoCache == null) {
                        videoCache = new HttpProxyCacheServer(getBaseContext());
                    }
                    // The player streams through the proxy's local URL, so the cache server can
                    // store the file for later plays.
                    final String link = videoCache.getProxyUrl("https://images.example/misc/club/signup/vwc_edit4.mp4");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(getBaseContext(), Uri.parse(link));
                    videoSurface = new Surface(surface);
                    mediaPlayer.setSurface(videoSurface);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, 1));
                } catch (Exception e) {
                    Log.e("IxdaTixMainActivity", "Exception", e);
                }
            }

            @Override
            public final void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

            }

            @Override
            public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
                // Returning true tells the TextureView that nothing renders into the
                // SurfaceTexture after this and that it may be released.
                releasePlayer();
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {

            }
        });

        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW, "Country", ApiClient.getCountry(), "Club ID", ixdaTixId, "Type", "Signup", "Page", "Main page");
        // preferences comes from BaseActivity; the landing time is stored in epoch milliseconds.
        preferences.edit().putLong("WINE_CLUB_LANDED", System.currentTimeMillis()).apply();
    }

    public final void openMainTab() {
        Intent i = new Intent();
        // The main screen is addressed by class name, with show_tab selecting the tab it opens on.
        i.setClassName(IxdaTixMainActivity.this, "com.soltator.activities.MainActivity");
        i.putExtra("show_tab", 4);
        startActivity(i);
    }

    public MediaPlayer mediaPlayer;
    public HttpProxyCacheServer videoCache;

    public final void openPresentation() {
        // Does nothing unless a club is loaded or was passed in the intent.
        if (ixdaTix != null || getIntent().hasExtra("wine_club")) {
            Intent intent = new Intent(this, IxdaTixPresentationActivity.class);
            intent.putExtra("wine_club_id", ixdaTixId);
            // getExtras() is non-null here because hasExtra succeeded above; the loaded club takes
            // precedence over the extra.
            intent.putExtra("wine_club", ixdaTix != null ? ixdaTix : (IxdaTix) getIntent().getExtras().getSerializable("wine_club"));
            startActivityForResult(intent, 9753);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The player is null until the surface becomes available, so pause and resume only act
        // once playback has been set up.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the player and stops the cache's proxy server, so neither outlives the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoCache != null) {
            videoCache.shutdown();
        }
        super.onDestroy();
    }

    /** The listener of the video's surface; activity is the screen whose player it starts. */
    public abstract static class PlayerHandler implements TextureView.SurfaceTextureListener {
        public final IxdaTixMainActivity activity;

        public PlayerHandler(IxdaTixMainActivity activity) {
            this.activity = activity;
        }
    }
}
