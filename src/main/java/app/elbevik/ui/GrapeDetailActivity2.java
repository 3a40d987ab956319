/*
 * Shows the detail page for one grape. loadContent loads the grape from the local database by
 * objectId and then requests deep-dive data asynchronously. bindDeepdive fills the header, colour
 * scheme and optional sections from the reply. A failed or unsuccessful request binds with null,
 * so the page still renders from the stored grape alone. The numeric colour drives the bubbles
 * scheme, the backdrop colour and the choice of body icon. loadPageBySlug sets objectId from a
 * grape whose stored seo name equals the slug.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.GrapeBrowserActivity;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.FoodBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.BubblesTextureView;
import soltator.database.DatabaseHelper;
import app.fragments.CartModels;
import app.pagedetail.GrapeSectionAdapter;
import app.pagedetail.MostlyPlantedBinder;
import app.pagedetail.MostlyUsedForBinder;
import app.pagedetail.PageDetailHeaderBinder;
import app.pagedetail.PairWithFoodBinder;
import app.pagedetail.RegionBinder;
import app.pagedetail.WineBandSection;
import app.campaign.GrapeStatsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GrapeDetailActivity2 extends PageDetailBaseActivity {
    public SoltatorGoRestInterface api;
    /**
     * Set by loadContent; getDetailTitle and bindDeepdive both dereference it, so they depend on a
     * successful load.
     */
    public Grape grape;

    @Override
    public final String getPathPattern() {
        // The single capture group takes everything after "/grapes/"; for example,
        // "/grapes/pinot-noir" yields "pinot-noir".
        return "\\/grapes\\/(.*)";
    }

    @Override
    public final ObjectTypeId getObjectType() {
        return ObjectTypeId.GRAPE;
    }

    @Override
    public final String getDetailTitle() {
        return getString(R.string.top_rated_style_name_x, this.grape.getName());
    }

    @Override
    public final void loadContent() {
        Grape load = DatabaseHelper.getGrapeDao2().load(this.objectId);
        this.grape = load;
        // No stored grape for this id: the grape browser is opened and this page finishes, and no
        // network request is made.
        if (load == null) {
            onMissingId();
            supportFinishAfterTransition();
            return;
        }
        // dialogState is filled before the request is sent, so it is already set when bindDeepdive
        // passes it to the header binder.
        this.dialogState = GrapeStatsHelper.getObjectStats(getObjectType(), CoreApplication.getCurrentUserId(), this.objectId);
        this.api.getGrape(this.objectId).enqueue(new retrofit2.Callback<GrapeDeepdive>() {
            @Override
            public final void onFailure(retrofit2.Call<GrapeDeepdive> call, Throwable th) {
                // A transport failure binds with null, so the page shows local data and the
                // placeholder text instead of staying empty.
                GrapeDetailActivity2.bindDeepdive(GrapeDetailActivity2.this, null);
            }

            @Override
            public final void onResponse(retrofit2.Call<GrapeDeepdive> call, retrofit2.Response<GrapeDeepdive> apiResponse) {
                // A non-2xx response is treated like a failure and binds null.
                GrapeDeepdive grapeDeepdive = apiResponse.isSuccessful() ? apiResponse.body() : null;
                GrapeDetailActivity2.bindDeepdive(GrapeDetailActivity2.this, grapeDeepdive);
            }
        });
    }

    /**
     * Static so that both callback paths can bind through the outer activity. Every deep-dive
     * value starts as null when the reply is null, and each section below is filled only when its
     * value is present.
     */
    public static void bindDeepdive(GrapeDetailActivity2 grapeDetailActivity2, GrapeDeepdive grapeDeepdive) {
        String description;
        Integer acidity;
        Integer body;
        Integer color;
        String bodyDescription;
        String flavorProfile;
        List originatingGrapes;
        List aliases;
        List topCountriesOfUse;
        List topTypes;
        RegionBackend mainRegion;
        List foods;
        BubblesTextureView.Scheme scheme;
        if (grapeDeepdive != null) {
            description = grapeDeepdive.description;
            acidity = grapeDeepdive.acidity;
            body = grapeDeepdive.body;
            color = grapeDeepdive.color;
            bodyDescription = grapeDeepdive.bodyDescription;
            flavorProfile = grapeDeepdive.flavorProfile;
            originatingGrapes = grapeDeepdive.originatingGrapes;
            aliases = grapeDeepdive.aliases;
            topCountriesOfUse = grapeDeepdive.topCountriesOfUse;
            topTypes = grapeDeepdive.topTypes;
            mainRegion = grapeDeepdive.mainRegion;
            ArrayList<FoodBackend> food = grapeDeepdive.food;
            // A missing or empty food list leaves foods null and skips the pairing section;
            // otherwise each backend food id is resolved through the local food DAO in reply
            // order.
            if (food == null || food.isEmpty()) {
                foods = null;
            } else {
                ArrayList<Food> loadedFoods = new ArrayList<>();
                Iterator<FoodBackend> it2 = grapeDeepdive.food.iterator();
                while (it2.hasNext()) {
                    FoodBackend next = it2.next();
                    loadedFoods.add((Food) DatabaseHelper.getFoodDao2().load(next.getId()));
                }
                foods = loadedFoods;
            }
        } else {
            description = null;
            acidity = null;
            body = null;
            color = null;
            bodyDescription = null;
            flavorProfile = null;
            originatingGrapes = null;
            aliases = null;
            topCountriesOfUse = null;
            topTypes = null;
            mainRegion = null;
            foods = null;
        }
        // The placeholder text is used only when the grape has no detailed-info flag and the reply
        // gave no description; a non-empty description always wins.
        if (!grapeDetailActivity2.grape.getHas_detailed_info() && TextUtils.isEmpty(description)) {
            description = grapeDetailActivity2.getString(R.string.we_dont_know_much_about_this_grape_yet);
        }
        // Mapping: 1 gives GOLDEN, 2 gives CASH, 5 gives CASETTA, and 3, 4, any other value or a
        // null colour give RUBY.
        if (color != null) {
            int intValue = color.intValue();
            if (intValue == 1) {
                scheme = BubblesTextureView.Scheme.GOLDEN;
            } else if (intValue == 2) {
                scheme = BubblesTextureView.Scheme.CASH;
            } else if (intValue == 3 || intValue == 4) {
                scheme = BubblesTextureView.Scheme.RUBY;
            } else if (intValue == 5) {
                scheme = BubblesTextureView.Scheme.CASETTA;
            } else {
                scheme = BubblesTextureView.Scheme.RUBY;
            }
        } else {
            scheme = BubblesTextureView.Scheme.RUBY;
        }
        grapeDetailActivity2.bubblesView.setScheme(scheme, grapeDetailActivity2.getBackdropColor(color));
        grapeDetailActivity2.bubblesView.postInvalidate();
        grapeDetailActivity2.setToolbarTexts(grapeDetailActivity2.grape.getName(), flavorProfile, null);
        PageDetailHeaderBinder pageDetailHeaderBinder = grapeDetailActivity2.headerAdapter;
        CartModels.CartItem2 cartItem2 = grapeDetailActivity2.dialogState;
        Integer bodyIcon = null;
        // The icon needs both body and colour: colours 1 and 2 use the white body icon and any
        // other colour uses the red one; if either value is null, the icon stays null.
        if (body != null && color != null) {
            bodyIcon = (color.intValue() != 1 && color.intValue() != 2) ? PageDetailBaseActivity.getRedBodyIcon(body) : PageDetailBaseActivity.getWhiteBodyIcon(body);
        }
        // The integer argument is 2 when colour is 1 or 2, and 1 otherwise, including when colour
        // is null.
        pageDetailHeaderBinder.bind(cartItem2, description, acidity, bodyIcon, bodyDescription, (color != null && (color.intValue() == 1 || color.intValue() == 2)) ? 2 : 1, new GrapeDetailClickListener(grapeDetailActivity2));
        // Each binder gets its context, header and data before expand(), since expand is the step
        // that shows the section.
        if (mainRegion != null) {
            int i = R.string.grape_origin;
            RegionBinder regionBinder = grapeDetailActivity2.ratingSection;
            regionBinder.context = grapeDetailActivity2;
            regionBinder.header = i;
            regionBinder.region = mainRegion;
            regionBinder.expand();
        }
        if (originatingGrapes != null && !originatingGrapes.isEmpty()) {
            GrapeSectionAdapter originBinder = grapeDetailActivity2.infoSection;
            originBinder.context = grapeDetailActivity2;
            originBinder.headerResId = R.string.originates_from;
            originBinder.grapes = originatingGrapes;
            originBinder.expand();
        }
        if (aliases != null && !aliases.isEmpty()) {
            GrapeSectionAdapter aliasBinder = grapeDetailActivity2.footerSection;
            aliasBinder.context = grapeDetailActivity2;
            aliasBinder.headerResId = R.string.also_known_as;
            aliasBinder.grapes = aliases;
            aliasBinder.expand();
        }
        if (topCountriesOfUse != null && !topCountriesOfUse.isEmpty()) {
            MostlyPlantedBinder mostlyPlantedBinder = grapeDetailActivity2.vintageSection;
            mostlyPlantedBinder.context = grapeDetailActivity2;
            mostlyPlantedBinder.countries = topCountriesOfUse;
            mostlyPlantedBinder.expand();
        }
        if (topTypes != null && !topTypes.isEmpty()) {
            MostlyUsedForBinder mostlyUsedForBinder = grapeDetailActivity2.regionSection;
            mostlyUsedForBinder.context = grapeDetailActivity2;
            mostlyUsedForBinder.types = topTypes;
            mostlyUsedForBinder.expand();
        }
        if (foods != null && !foods.isEmpty()) {
            PairWithFoodBinder pairWithFoodBinder = grapeDetailActivity2.actionSection;
            pairWithFoodBinder.foods = foods;
            pairWithFoodBinder.expand();
        }
        // The wine band section gets the same scheme and backdrop colour as the bubbles view, so
        // both stay in step for any colour value.
        WineBandSection wineBandSection = grapeDetailActivity2.detailHelper;
        int backdropColor = grapeDetailActivity2.getBackdropColor(color);
        wineBandSection.scheme = scheme;
        wineBandSection.accentColor = backdropColor;
    }

    @Override
    public final void onMissingId() {
        Intent intent = new Intent(this, GrapeBrowserActivity.class);
        intent.putExtra("object_type", ObjectTypeId.GRAPE);
        startActivity(intent);
    }

    @Override
    public final void loadPageBySlug(String slug) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does;
        // a null result leaves objectId unchanged.
        org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getGrapeDao2().queryBuilder();
        org.greenrobot.greendao.query.WhereCondition condition = GrapeDao.Properties.Seo_name.eq(slug);
        org.greenrobot.greendao.query.WhereCondition[] moreConditions = new org.greenrobot.greendao.query.WhereCondition[0];
        queryBuilder.where(condition, moreConditions);
        Grape result = (Grape) queryBuilder.unique();
        if (result != null) {
            this.objectId = result.getId();
        }
    }

    /**
     * Colour 1 maps to golden_backdrop_247, 2 to cash_backdrop_247, 3 to ruby_backdrop_247 and 5
     * to casetta_bold_247; 4, null and any other value all fall back to ruby_247.
     */
    public final int getBackdropColor(Integer num) {
        if (num != null) {
            int intValue = num.intValue();
            if (intValue == 1) {
                return androidx.core.content.ContextCompat.getColor(this, R.color.golden_backdrop_247);
            }
            if (intValue == 2) {
                return androidx.core.content.ContextCompat.getColor(this, R.color.cash_backdrop_247);
            }
            if (intValue == 3) {
                return androidx.core.content.ContextCompat.getColor(this, R.color.ruby_backdrop_247);
            }
            if (intValue == 4) {
                return androidx.core.content.ContextCompat.getColor(this, R.color.ruby_247);
            }
            if (intValue == 5) {
                return androidx.core.content.ContextCompat.getColor(this, R.color.casetta_bold_247);
            }
        }
        return androidx.core.content.ContextCompat.getColor(this, R.color.ruby_247);
    }
}
