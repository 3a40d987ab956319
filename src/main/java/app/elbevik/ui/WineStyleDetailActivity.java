/*
 * Detail page for a wine style loaded from the local database by objectId. loadContent fills the
 * hero image, header, region, grapes, food pairings and related styles from the stored WineStyle
 * and its relations, and requests the style's top list over REST for TopListListener.
 * loadPageBySlug turns an SEO slug into objectId. When no style matches, onMissingId sends the
 * user to the style browser.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.elbevik.activities.StyleBrowserActivity;
import com.soltator.elbevik.activities.StyleDetailActivity;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.campaign.GrapeStatsHelper;
import app.dispatch5.DeferredAction;
import app.fragments.CartModels;
import app.pagedetail.GrapeSectionAdapter;
import app.pagedetail.PageDetailHeaderBinder;
import app.pagedetail.PairWithFoodBinder;
import app.pagedetail.RegionBinder;
import app.pagedetail.RelatedStylesSectionAdapter;
import app.ui2.UriUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

public class WineStyleDetailActivity extends PageDetailBaseActivity {
   public WineStyle wineStyle;
   /**
    * loadContent dereferences this for the top-list request, so it has to be assigned before that
    * runs.
    */
   public SoltatorGoRestInterface restInterface;

   @Override
   public final String getDetailTitle() {
      // Reads wineStyle, so it works only after loadContent has found a style.
      return this.getString(R.string.top_rated_style_name_x, new Object[]{this.wineStyle.getName()});
   }

   @Override
   public final ObjectTypeId getObjectType() {
      return ObjectTypeId.STYLE;
   }

   @Override
   public final String getPathPattern() {
      // Java regex whose single greedy group captures everything after /wine-styles/; for
      // /wine-styles/a/b the group is a/b.
      return "\\/wine-styles\\/(.*)";
   }

   @Override
   public final void loadContent() {
      this.wineStyle = DatabaseHelper.getWineStyleDao2().load(this.objectId);
      // No stored style exists for the id: onMissingId opens the style browser, this screen
      // closes, and everything below is skipped.
      if (this.wineStyle == null) {
         this.onMissingId();
         // Called after starting the browser, so this screen closes with any shared-element return
         // transition.
         this.supportFinishAfterTransition();
      } else {
         String location;
         // The image source is chosen in this order: the style's own background image, then its
         // local region's wine image, otherwise none.
         if (this.wineStyle.getBackgroundImage() != null && this.wineStyle.getBackgroundImage().getLocation() != null) {
            location = this.wineStyle.getBackgroundImage().getLocation();
         } else if (this.wineStyle.getLocal_region() != null && this.wineStyle.getLocal_region().getWineImage() != null) {
            location = this.wineStyle.getLocal_region().getWineImage().getLocation();
         } else {
            location = null;
         }

         if (location != null) {
            // fit() waits until the view has its size, then centerCrop fills the view and crops
            // the excess; the red placeholder shows while loading.
            RequestCreator request = Picasso.get().load(UriUtils.withHttpsScheme(location));
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.winecard_red_placeholder);
            request.into(this.backgroundImageView, null);
            // Exactly one of the image and the bubbles is visible.
            this.backgroundImageView.setVisibility(View.VISIBLE);
            this.bubblesView.setVisibility(View.GONE);
         } else {
            this.backgroundImageView.setVisibility(View.GONE);
            this.bubblesView.setVisibility(View.VISIBLE);
         }

         // Per-user stats for this style, kept in dialogState and passed to the header below.
         this.dialogState = GrapeStatsHelper.getObjectStats(getObjectType(), CoreApplication.getCurrentUserId(), this.objectId);
         this.setToolbarTexts(this.wineStyle.getName(), this.wineStyle.getBlurb(), null);
         List<WineStyleFacts> facts = this.wineStyle.getWineStyleFactsList();
         PageDetailHeaderBinder header = this.headerAdapter;
         header.wineStyleFacts = facts;
         CartModels.CartItem2 stats = this.dialogState;
         String description = this.wineStyle.getDescription();
         Integer acidity = this.wineStyle.getAcidity();
         Integer bodyIcon = this.wineStyle.getBody();
         WineType wineType = this.wineStyle.getWine_type_id();
         // Dessert, white and sparkling styles use the white body icon set; red, fortified, rose
         // and unknown use the red set. Any other type, including null, or a null body gives no
         // icon.
         if (bodyIcon != null) {
            if (!WineType.DESSERT.equals(wineType) && !WineType.WHITE.equals(wineType) && !WineType.SPARKLING.equals(wineType)) {
               if (!WineType.RED.equals(wineType) && !WineType.FORTIFIED.equals(wineType) && !WineType.ROSE.equals(wineType) && !WineType.UNKNOWN.equals(wineType)) {
                  bodyIcon = null;
               } else {
                  bodyIcon = PageDetailBaseActivity.getRedBodyIcon(bodyIcon);
               }
            } else {
               bodyIcon = PageDetailBaseActivity.getWhiteBodyIcon(bodyIcon);
            }
         } else {
            bodyIcon = null;
         }

         String bodyDescription = this.wineStyle.getBody_description();
         int bodyScale;
         // Scale is 2 for dessert, white and sparkling and 1 for every other type, including null;
         // for example, a red style gets 1.
         if (!WineType.DESSERT.equals(this.wineStyle.getWine_type_id()) && !WineType.WHITE.equals(this.wineStyle.getWine_type_id()) && !WineType.SPARKLING.equals(this.wineStyle.getWine_type_id())) {
            bodyScale = 1;
         } else {
            bodyScale = 2;
         }

         // Tapping the header opens StyleDetailActivity for the same objectId.
         header.bind(stats, description, acidity, bodyIcon, bodyDescription, bodyScale, new SingleClickListener() {
            @Override
            public final void onSingleClick(View view) {
               Intent intent = new Intent(WineStyleDetailActivity.this, StyleDetailActivity.class);
               intent.putExtra("object_id", WineStyleDetailActivity.this.objectId);
               WineStyleDetailActivity.this.startActivity(intent);
            }
         });
         // This section and each one below is filled and expanded only when its data is present;
         // otherwise it is not touched here.
         if (this.wineStyle.getLocal_region() != null) {
            int regionHeader = R.string.region;
            Region region = this.wineStyle.getLocal_region();
            RegionBinder regionBinder = this.ratingSection;
            // The binder's fields are all assigned before expand() is called, as in the grape and
            // related-style sections below.
            regionBinder.context = this;
            regionBinder.header = regionHeader;
            regionBinder.region = region;
            regionBinder.expand();
         }

         List<GrapeToWineStyle> grapeLinks = this.wineStyle.getGrapeToWineStyleList();
         if (grapeLinks != null && !grapeLinks.isEmpty()) {
            ArrayList<Grape> grapes = new ArrayList<>();
            // Links without a grape are skipped, so the section appears only if at least one link
            // resolves to a grape.
            for (GrapeToWineStyle link : grapeLinks) {
               if (link.getGrape() != null) {
                  grapes.add(link.getGrape());
               }
            }

            if (!grapes.isEmpty()) {
               int grapesHeader = R.string.grapes;
               GrapeSectionAdapter grapeSection = this.imageSection;
               grapeSection.context = this;
               grapeSection.headerResId = grapesHeader;
               grapeSection.grapes = grapes;
               grapeSection.expand();
            }
         }

         List<Food> foods = this.wineStyle.getFoodList();
         if (foods != null && !foods.isEmpty()) {
            PairWithFoodBinder foodBinder = this.actionSection;
            foodBinder.foods = foods;
            foodBinder.expand();
         }

         // The request is asynchronous: TopListListener gets the result later, while the local
         // sections below fill at once.
         this.restInterface.getTopListForWineStyle(CoreApplication.getCurrentUserId(), this.objectId, false).enqueue(new marketui.TopListsCallbacks.TopListListener(this));
         // Related styles are read from the local table, matching rows whose Style_id equals this
         // style's id.
         QueryBuilder<WineStyleRelated> query = DatabaseHelper.getDaoSession().getWineStyleRelatedDao().queryBuilder();
         query.where(WineStyleRelatedDao.Properties.Style_id.eq(this.wineStyle.getId()));
         List<WineStyleRelated> relatedStyles = query.list();
         if (!relatedStyles.isEmpty()) {
            RelatedStylesSectionAdapter relatedSection = this.wineListSection;
            relatedSection.styles = relatedStyles;
            relatedSection.context = this;
            relatedSection.expand();
         }

      }
   }

   @Override
   public final void loadPageBySlug(String slug) {
      // Finds the style whose Seo_name equals the slug; greenDAO's unique() returns null when
      // nothing matches and throws when more than one row does.
      QueryBuilder query = DatabaseHelper.getWineStyleDao2().queryBuilder();
      WhereCondition condition = WineStyleDao.Properties.Seo_name.eq(slug);
      WhereCondition[] moreConditions = new WhereCondition[0];
      query.where(condition, moreConditions);
      WineStyle style = (WineStyle)query.unique();
      if (style != null) {
         // When there is no match, objectId keeps whatever value it had before.
         this.objectId = style.getId();
      }

   }

   @Override
   public final void onMissingId() {
      Intent intent = new Intent(this, StyleBrowserActivity.class);
      intent.putExtra("object_type", ObjectTypeId.STYLE);
      this.startActivity(intent);
   }
}
