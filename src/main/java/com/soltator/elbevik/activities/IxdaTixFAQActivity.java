/*
 * Shows the FAQ entries passed in the launching intent as a swipeable pager with a dot indicator,
 * opened at the selected entry, and closes from the toolbar's home button. onCreate checks the
 * layout's required child views, builds the binding, reads the club ID and FAQ list from intent
 * extras, and wires the adapter, indicator and page-change callback. The first page shown and each
 * page selected later are reported through trackFaqShow.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import app.binding2.CardContainerBinding;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import app.orders.FaqPagerAdapter;

import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

import faq.WineClubFaq;

import app.util.ViewFinder;

public class IxdaTixFAQActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;
    public CardContainerBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_wine_club_faq, null, false);
        // missingViewId holds the ID being looked up and moves forward after each success, so the
        // exception below names the first required view that is absent.
        int missingViewId = R.id.indicator;
        CardContainerBinding inflated = null;
        CircleIndicator3 indicator = (CircleIndicator3) ViewFinder.findChildViewById(missingViewId, view);
        if (indicator != null) {
            missingViewId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(missingViewId, view);
            if (toolbar != null) {
                missingViewId = R.id.view_pager;
                ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(missingViewId, view);
                if (viewPager != null) {
                    inflated = new CardContainerBinding((ConstraintLayout) view, indicator, toolbar, viewPager, 0);
                }
            }
        }
        // inflated stays null if any of the three lookups returned null; getResourceName turns the
        // ID into its resource name for the message.
        if (inflated == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
        }

        binding = inflated;
        setContentView(binding.asConstraintLayout());
        // The toolbar can only become the action bar after setContentView has attached the layout.
        setSupportActionBar((Toolbar) binding.contentView);
        ActionBar actionBar = getSupportActionBar();
        // The home button shows a close icon, and onOptionsItemSelected handles its click.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
        }

        // The ID defaults to 0 when the extra is absent and is only passed to the adapter and to
        // analytics.
        final long ixdaTixId = getIntent().getLongExtra("wine_club_id", 0L);
        final List<WineClubFaq> faqs = (List<WineClubFaq>) getIntent().getSerializableExtra("WINE_CLUB_FAQS");
        final WineClubFaq selectedFaq = (WineClubFaq) getIntent().getSerializableExtra("SELECTED_WINE_CLUB_FAQ");

        // Without the list or the selected entry there is nothing to page, so the screen closes
        // and the return skips the pager setup.
        if (faqs == null || selectedFaq == null) {
            supportFinishAfterTransition();
            return;
        }

        FaqPagerAdapter adapter = new FaqPagerAdapter(ixdaTixId, this, faqs);
        ((ViewPager2) binding.actionButton).setAdapter(adapter);
        ((ViewPager2) binding.actionButton).setCurrentItem(adapter.faqs.indexOf(selectedFaq));
        ((CircleIndicator3) binding.hostView).setViewPager((ViewPager2) binding.actionButton);

        // The opening page is reported here; the callback reports later selections, with position
        // indexing the same adapter list.
        trackFaqShow(ixdaTixId, selectedFaq);
        // tracks each FAQ page as it is selected
        ((ViewPager2) binding.actionButton).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(final int position) {
                final WineClubFaq currentFaq = adapter.faqs.get(position);
                trackFaqShow(ixdaTixId, currentFaq);
            }
        });
    }

    /**
     * The page label joins the entry's title to a prefix; a title "Shipping" gives "FAQ -
     * Shipping". currentFaq must not be null.
     */
    public static void trackFaqShow(long clubId, WineClubFaq currentFaq) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID", clubId,
                "Type", "Signup",
                "Page", "FAQ - " + currentFaq.title);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
