/*
 * Base screen for showing a mixed case. onCreate applies the subclass layout, reads the source
 * extra and finds the pager, toolbar and loading bar, then takes one of two paths. An intent
 * carrying a data URI goes to handleDataUri. Otherwise the MixedCase must come from the
 * "mixed_case" extra, or the screen closes; setupContent then receives the extras. bindViews runs
 * before either path, so subclasses can use their views in both.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import app.checkout4.ClickHandler;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.ParallaxViewPager;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;

import java.util.ArrayList;

public abstract class BaseMixedCaseActivity extends BaseActivity {

    public static final int DEFAULT_START = 0;
    public final ArrayList pendingItems = new ArrayList();
    public MixedCase mixedCase;
    public ContentLoadingProgressBar loadingBar;
    public String source;
    public ParallaxViewPager contentViewPager;

    /**
     * Filled in by subclasses.
     */
    public String mixedCaseSource;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        getWindow().getDecorView().setSystemUiVisibility(1024);

        source = getIntent().getStringExtra("source");
        contentViewPager = findViewById(R.id.mixed_case_content);

        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        loadingBar = findViewById(R.id.loading);
        toolbar.setNavigationIcon(getNavigationIconResId());
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 17));

        // This path skips the extras check, so mixedCase stays null unless handleDataUri sets it.
        if (getIntent().getData() != null) {
            handleDataUri();
            return;
        }

        final Bundle args = getIntent().getExtras();

        // Without extras there is no mixed case to show, so the screen closes.
        if (args == null) {
            supportFinishAfterTransition();
            return;
        }

        if (args.containsKey("mixed_case")) {
            mixedCase = (MixedCase) getIntent().getSerializableExtra("mixed_case");
        }

        // Also covers a "mixed_case" extra that is present but null.
        if (mixedCase == null) {
            supportFinishAfterTransition();
            return;
        }

        setupContent(args);
    }

    public abstract int getLayoutResId();

    public abstract int getNavigationIconResId();

    public abstract void setupContent(Bundle args);

    public abstract void bindViews();

    public abstract void handleDataUri();

    /**
     * A screen that is no longer in front stops showing its loading spinner; a later load shows it
     * again.
     */
    public void handlePause() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        handlePause();
    }
}
