/*
 * Shows a region's page. loadContent reads the region for objectId from the local database and
 * shows its image, or a bubbles view when there is none. It then fills the toolbar with the name,
 * the localised country and a flag, and sets a header that opens the region detail screen. Finally
 * it asks the REST service for the region. loadPageBySlug maps a slug to objectId, and an unknown
 * id sends the user to the region browser. restInterface must be non-null when loadContent runs.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.elbevik.activities.RegionBrowserActivity;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;

import java.util.Locale;
import java.util.concurrent.Executors;

import app.campaign.GrapeStatsHelper;
import app.dispatch5.DeferredAction;
import app.locale.LocaleProvider;
import app.ui2.UriUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * A {@link PageDetailBaseActivity} that displays information about a Region
 */

public class RegionPageActivity extends PageDetailBaseActivity {

	public SoltatorGoRestInterface restInterface;
	public Region region;

	@Override
	public final String getPathPattern() {
		// Captures everything after the prefix; for example "/wine-regions/bordeaux" yields
		// "bordeaux".
		return "\\/wine-regions\\/(.*)";
	}

	@Override
	public final ObjectTypeId getObjectType() {
		return ObjectTypeId.REGION;
	}

	@Override
	public final String getDetailTitle() {
		// Needs region to be loaded; while it is still null this call throws.
		return getString(R.string.wines_from_region, region.getName());
	}

	@Override
	public final void loadContent(){
		region = DatabaseHelper.getRegionDao().load(objectId);
		// Returning after finishing keeps the code below from dereferencing a null region.
		if (region == null) {
			onMissingId();
			supportFinishAfterTransition();
			return;
		}
		String imagePath = region.getWineImage() != null ? region.getWineImage().getLocation() : null;

		if(imagePath!=null) {
			// The image is always requested over https. fit() waits for the view's size, and
			// centerCrop fills it without distortion.
			RequestCreator request = Picasso.get().load(UriUtils.withHttpsScheme(imagePath)).fit();
			request.centerCrop();
			request.placeholder(R.drawable.winecard_red_placeholder);
			request.into(backgroundImageView, null);
			backgroundImageView.setVisibility(View.VISIBLE);
			bubblesView.setVisibility(View.GONE);
		}else{
			backgroundImageView.setVisibility(View.GONE);
			bubblesView.setVisibility(View.VISIBLE);
		}

		// The stats are looked up by object type, current user and region id.
		dialogState = GrapeStatsHelper.getObjectStats(getObjectType(), CoreApplication.getCurrentUserId(), objectId);

		String countryName = "";
		// The Locale is built only to get the country's display name in the app language; for
		// example language "en" and country "FR" give "France". On any exception the subtitle
		// stays empty.
		try {
			countryName = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), region.getCountry()).getDisplayCountry(LocaleProvider.getInstance().getLocale());
		} catch (Exception e) {}

		setToolbarTexts(region.getName(), countryName, ViewUtils.getCountryFlagDrawable(this, region.getCountry()));

		// The header gets no subtitle or extra values; its single-click handler opens the region
		// detail screen for the same objectId.
		headerAdapter.bind(dialogState,"",null,null,null,0, new SingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(RegionPageActivity.this, RegionDetailActivity.class);
				intent.putExtra("object_id",objectId);
				startActivity(intent);
			}
		});

		// The locally stored data is already on screen; the remote reply is handled by a listener
		// that holds this activity.
		restInterface.getRegion(objectId).enqueue(new marketui.RegionCallbacks.RegionListener(this));
	}

	@Override
	public final void onMissingId() {
		Intent intent = new Intent(this, RegionBrowserActivity.class);
		intent.putExtra("object_type", ObjectTypeId.REGION);
		startActivity(intent);
	}

	@Override
	public final void loadPageBySlug(String slug) {
		// unique() expects at most one region per SEO name; if nothing matches, objectId is left
		// unchanged.
		Region region = DatabaseHelper.getRegionDao().
		 	queryBuilder().where(RegionDao.Properties.Seo_name.eq(slug)).unique();
		if(region != null)
			objectId = region.getId();
	}

}
