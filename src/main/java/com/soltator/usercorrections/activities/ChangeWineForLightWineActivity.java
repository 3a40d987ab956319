/*
 * Shows a saved user vintage whose wine has a light winery, with its label image, the winery name
 * and a region and country line, and offers two ways on. The change-winery button starts
 * ChangeWineryActivity for a result with request code 1, and onActivityResult forwards the
 * returned winery id with the local vintage id to ChangeWineActivity before closing. The search
 * menu item opens EditMelraRoActivity with the same local id. onCreate closes the screen at once
 * when the vintage cannot be loaded, has no vintage id, or has no light winery.
 */
package com.soltator.usercorrections.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.LightWinery;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.util.Locale;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.locale.LocaleProvider;
import app.ui2.UserVintageUtils;

/**
 * The flow for allowing the user to change a wine, when a light winery is set on the wine.
 * Will only start {@link ChangeWineActivity} if a winery is picked (result from {@link ChangeWineryActivity}).
 */
public class ChangeWineForLightWineActivity extends BaseActivity {
    private static final String TAG = "ChangeWineForLightWineActivity";
    /**
     * Loaded in onCreate and read later by the click handlers, the menu handler and
     * onActivityResult, which pass its local id on to the next screen.
     */
    public UserVintage userVintage;
    public TextView wineryNameView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the request code the change-winery button uses; results for other codes, and
        // cancelled or failed results, go to the base class. An OK result that carries no winery
        // id does nothing, and the screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // -1 is the fallback for a missing extra, so only a real id moves the flow forward.
            long wineryId = data.getLongExtra("arg_winery_id", -1);
            if (wineryId != -1) {
                Intent intent = new Intent(ChangeWineForLightWineActivity.this, ChangeWineActivity.class);
                intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                intent.putExtra("arg_winery_id", wineryId);
                startActivity(intent);
                // Finishing here keeps this in-between screen out of the back stack once
                // ChangeWineActivity is shown.
                supportFinishAfterTransition();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0L, which is passed to the DAO as it is; a null result is handled
        // just below.
        long local_user_vintage_id = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        userVintage = DatabaseHelper.getUserVintageDao().load(local_user_vintage_id);

        // The return is needed because finishing does not stop onCreate. Without it the layout
        // would be set and the views filled for a vintage that is not there.
        if (userVintage == null || userVintage.getVintage_id() == null) {
            Log.w(TAG, "user vintage not found");
            supportFinishAfterTransition();
            return;
        }

        setContentView(R.layout.activity_change_wine_for_light_winery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);

        final View changeWineryButton = findViewById(R.id.change_winery);
        changeWineryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_CHANGE_WINERY);
                Intent intent = new Intent(ChangeWineForLightWineActivity.this, ChangeWineryActivity.class);
                intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                startActivityForResult(intent, 1);
            }
        });

        wineryNameView = findViewById(R.id.winery_name);

        Uri wine_image_uri = UserVintageUtils.getImageUri(userVintage);
        if (wine_image_uri != null) {
            // The placeholder shows until the image loads. fit() waits until the ImageView is
            // measured and scales to its bounds, and centerCrop fills those bounds before the
            // corners are rounded.
            RequestCreator creator = Picasso.get().load(wine_image_uri);
            creator.placeholder(R.drawable.thumbnail_placeholder);
            creator.centerCrop();
            creator.fit();
            creator.transform(PicassoHelper.transformationCornerRadiusFive);
            creator.into((ImageView) findViewById(R.id.wineImage), null);
        }

        // The screen only covers wines with a light winery; without one it closes before any
        // winery text is set.
        if (userVintage.getLocal_vintage().getLocal_wine().getLightWinery() == null) {
            supportFinishAfterTransition();
            return;
        }

        final LightWinery lightWinery = userVintage.getLocal_vintage().getLocal_wine().getLightWinery();

        // An empty or null name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(lightWinery.getName())) {
            wineryNameView.setText(lightWinery.getName());
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_WINERY_SHOW);

        String regionString = lightWinery.getRegion();
        String countryLabel = lightWinery.getCountry();

        // The country is read as a region code for Locale and shown in the user's locale. Region
        // "Tuscany" with code "IT" in an English locale gives "Tuscany, Italy". The code alone
        // gives "Italy", a region alone stays as it is, and neither gives null.
        if (!TextUtils.isEmpty(regionString)) {
            if (!TextUtils.isEmpty(countryLabel)) {
                regionString = SharedHelpers.startBuilder(regionString, ", ").append(new Locale("", countryLabel).getDisplayCountry(
                    LocaleProvider.getInstance().getLocale())).toString();
            }
        } else if (!TextUtils.isEmpty(countryLabel)) {
            regionString = new Locale("", countryLabel).getDisplayCountry(LocaleProvider.getInstance().getLocale());
        } else {
            regionString = null;
        }

        TextView countryTextView = findViewById(R.id.country);
        // The flag and text are shown only when a country code exists, so a region with no country
        // is never displayed. INVISIBLE keeps the view's space in the layout.
        if (!TextUtils.isEmpty(countryLabel)) {
            countryTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this,
                countryLabel), null, null, null);
            countryTextView.setText(regionString);
        } else {
            countryTextView.setVisibility(View.INVISIBLE);
        }

        final Uri imageUri = UserVintageUtils.getImageUri(userVintage);
        if (imageUri != null) {
            View imageLayout = findViewById(R.id.image_layout);
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mediumLabelUrl = imageUri.toString();
                    // The clicked view is image_layout, so the lookup finds the thumbnail inside
                    // it and passes it to the image viewer along with the URI.
                    View image = view.findViewById(R.id.wineImage);
                    ViewUtils.startShowImageActivity(ChangeWineForLightWineActivity.this, mediumLabelUrl, image, null);
                }
            });
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.changewinemenu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The search screen is opened on top of this one, which stays open.
        if (item.getItemId() == R.id.search) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_SEARCH);
            Intent intent = new Intent(ChangeWineForLightWineActivity.this, EditMelraRoActivity.class);
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            startActivity(intent);
        }else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // The base class is always called, even for items handled above, so its return value is
        // what the menu receives.
        return super.onOptionsItemSelected(item);
    }
}
