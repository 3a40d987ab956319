/*
 * Routes a wine club signup to its order summary. It gets the club id from a deep link path or
 * from a "wine_club_id" extra and asks IxdaTixIntermediateViewModel to load it. On a
 * Result.Success it opens IxdaTixOrderSummaryActivity with the same id. A missing id, an
 * unparsable id or any other result sends the user to MainActivity instead, and both routes finish
 * this screen.
 */
package com.soltator.checkout.activities;

import app.checkout.IxdaTixIntermediateViewModel;
import app.ui2.Result;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.OrderSummaryBinding;
import app.ui2.ViewModelHelper;

import com.soltator.activities.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class IxdaTixIntermediateActivity extends BaseActivity {

    public static final int DEFAULT_WINE_CLUB_ID = 0;

    public long ixdaTixId;
    public IxdaTixIntermediateViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = OrderSummaryBinding.inflate(getLayoutInflater()).getRoot();
        setContentView(rootView);

        Intent clickIntent = getIntent();
        Uri deeplinkUri = clickIntent.getData();
        if (deeplinkUri != null) {
            // matches() must cover the whole path, so "/wine_club/42/signup/prices" gives group 1
            // "42", while a path with extra segments falls through to the main tab.
            Pattern ixdaTixPattern = Pattern.compile("\\/wine_club\\/(.*)\\/signup\\/prices");
            String pathString = deeplinkUri.getPath();
            Matcher ixdaTixMatcher = ixdaTixPattern.matcher(pathString);
            if (ixdaTixMatcher.matches()) {
                try {
                    // Writing the parsed id back into the launch intent lets deep links and plain
                    // extras share the code below; a non-numeric id such as "abc" makes parseLong
                    // throw and lands in the catch.
                    getIntent().putExtra("wine_club_id", Long.parseLong(ixdaTixMatcher.group(1)));
                } catch (Exception e) {
                    navigateToMainTab();
                    return;
                }
            } else {
                navigateToMainTab();
                return;
            }
        }

        if (getIntent() == null || !getIntent().hasExtra("wine_club_id")) {
            navigateToMainTab();
        } else {
            if (getIntent().hasExtra("wine_club_id")) {
                // The 0 default applies only if the extra were absent, which the check above
                // already rules out.
                ixdaTixId = getIntent().getLongExtra("wine_club_id", 0L);
            }
            ViewModelHelper.getInstance();
            viewModel = new ViewModelProvider(this).get(IxdaTixIntermediateViewModel.class);
            // start loading the wine club in the view model's scope
            viewModel.load(ixdaTixId);
            // Any result that is not a Result.Success leaves for the main tab; on success the id
            // is forwarded and this screen finishes so Back skips it.
            viewModel.getIxdaTixResult().observe(this, result -> {
                if (result instanceof Result.Success) {
                    Intent ixdaTixIntent = new Intent(IxdaTixIntermediateActivity.this, IxdaTixOrderSummaryActivity.class);
                    ixdaTixIntent.putExtra("wine_club_id", ixdaTixId);
                    IxdaTixIntermediateActivity.this.startActivity(ixdaTixIntent);
                    supportFinishAfterTransition();
                } else {
                    navigateToMainTab();
                }
            });
        }
    }

    /**
     * Starts MainActivity by class name with a show_tab extra of 4, then finishes so this screen
     * does not stay in the back stack.
     */
    public final void navigateToMainTab() {
        Intent homeIntent = new Intent();
        homeIntent.setClassName(IxdaTixIntermediateActivity.this, "com.soltator.activities.MainActivity");
        homeIntent.putExtra("show_tab", 4);

        startActivity(homeIntent);
        supportFinishAfterTransition();
    }
}
