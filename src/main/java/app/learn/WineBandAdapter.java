/*
 * Shows one card that lists vintages for a grape, a wine style or a country, with titles, footers
 * and a background chosen from whichever of those is set. All view setup happens when the view
 * holder is created: the texts, a nested ExplorerWineAdapter holding the vintages, and either a
 * bubble colour scheme or a background image from getImageUri. The grape is checked before the
 * wine style, and the wine style before the country, both for texts and for analytics labels.
 * Opening a vintage in the nested list sends analytics events that carry the search query.
 */
package app.learn;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.campaign.CardBinder;
import app.elbevik.ui.ActionClickListener2;
import app.elbevik.ui.ClickHandler;
import app.ui.RatingItemViewHolder;
import app.ui.VintageAdapter;
import app.ui.VintageListAdapter;
import app.ui2.SearchSource;
import app.ui2.UriUtils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.views.BubblesTextureView;

import java.io.Serializable;
import java.util.List;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class WineBandAdapter extends RecyclerView.Adapter {
  public final String searchQuery;
  public final List<Vintage> vintages;
  public final AppCompatActivity activity;
  public final Grape grape;
  public final WineStyle wineStyle;
  public final Country country;
  public final Merchant merchant;
  public final GrapeDeepdive grapeDeepdive;
  public final FragmentManager fragmentManager;

  public WineBandAdapter(AppCompatActivity appCompatActivity, FragmentManager fragmentManager, List<Vintage> list,
                         Grape grape, WineStyle wineStyle, Country country, Merchant merchant, GrapeDeepdive grapeDeepdive,
                         String searchQuery) {
    this.fragmentManager = fragmentManager;
    vintages = list;
    activity = appCompatActivity;
    this.grape = grape;
    this.wineStyle = wineStyle;
    this.country = country;
    this.merchant = merchant;
    this.grapeDeepdive = grapeDeepdive;
    this.searchQuery = searchQuery;
  }

  /**
   * Returns the first image location found, in this order: the wine style's background image, the
   * wine style's local region wine image, then the country's largest region wine image. Returns
   * null when none is present, and a wine style with neither image falls through to the country.
   */
  public Uri getImageUri() {
    Uri uri = null;
    if (wineStyle != null) {
      String location = null;
      if (wineStyle.getBackgroundImage() != null && wineStyle.getBackgroundImage().getLocation() != null) {
        location = wineStyle.getBackgroundImage().getLocation();
      } else if (wineStyle.getLocal_region() != null
          && wineStyle.getLocal_region().getWineImage() != null) {
        location = wineStyle.getLocal_region().getWineImage().getLocation();
      }
      if (location != null) {
        return Uri.parse(UriUtils.withHttpsScheme(location));
      }
    }
    if (country != null && country.getLargestRegion() != null) {
      Region largestRegion = country.getLargestRegion();
      if (largestRegion.getWineImage() != null && largestRegion.getWineImage().getLocation() != null) {
        uri = Uri.parse(UriUtils.withHttpsScheme(largestRegion.getWineImage().getLocation()));
      }
    }
    return uri;
  }

  /**
   * Picks the bubble colour scheme, or null when a background image should be shown instead.
   */
  public BubblesTextureView.Scheme getScheme() {
    if (grapeDeepdive != null) {
      // The colour code maps as follows: 2 to CASH, 3 or 4 to RUBY, 5 to CASETTA, and any other
      // value, such as 1, to GOLDEN.
      int color = grapeDeepdive.color;
      if (color == 2) {
        return BubblesTextureView.Scheme.CASH;
      }
      if (color == 3 || color == 4) {
        return BubblesTextureView.Scheme.RUBY;
      }
      if (color != 5) {
        return BubblesTextureView.Scheme.GOLDEN;
      }
      return BubblesTextureView.Scheme.CASETTA;
    } else if (getImageUri() != null) {
      return null;
    }
    return BubblesTextureView.Scheme.RUBY;
  }

  public int getItemCount() {
    // Always exactly one card, whatever the vintage count.
    return 1;
  }

  /**
   * The card's content is all set in onCreateViewHolder, so binding changes nothing.
   */
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) viewHolder;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    CardBinder.CardViewHolder cardViewHolder = new CardBinder.CardViewHolder(SharedHelpers.inflate(viewGroup, R.layout.market_band_base_layout, viewGroup, false));
    cardViewHolder.subtitle.setText(R.string.explorer_wines_subtitle);
    cardViewHolder.subtitle.setVisibility(View.VISIBLE);
    // Empty when no wine style is set; it is used only in the wine-style branch below.
    String wineStyleName = this.wineStyle != null ? this.wineStyle.getName() : "";
    cardViewHolder.footer.setVisibility(View.VISIBLE);
    cardViewHolder.footer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_explorer_wrapper, 0, 0, 0);
    // A merchant switches the footer to the merchant wording; the country branch makes the same
    // choice with its own country string.
    int footerResId = merchant == null ? R.string.explore_more_wines : R.string.merchant_explore_more_wines;
    // Exactly one branch runs, grape first; when none of the three is set, the title and footer
    // text are left unset here.
    if (this.grape != null) {
      Grape grape = this.grape;
      Context context = activity;
      // The learn-more footer appears for a grape only when it has detailed info, always for a
      // wine style, and never for a country.
      if (grape.getHas_detailed_info()) {
        cardViewHolder.additionalFooter.setText(context.getString(R.string.learn_about_grape));
        cardViewHolder.additionalFooter.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(context, R.drawable.icon_grape), null, null, null);
        cardViewHolder.additionalFooter.setVisibility(View.VISIBLE);
      }
      cardViewHolder.title.setText(context.getString(R.string.explorer_wines_title_great, grape.getName()));
      cardViewHolder.footer.setText(context.getString(footerResId, grape.getName()));
    } else if (this.wineStyle != null) {
      Context context2 = activity;
      cardViewHolder.additionalFooter.setCompoundDrawablesWithIntrinsicBounds(AppCompatDrawableManager.get().getDrawable(context2, R.drawable.icon_winestyle), null, null, null);
      cardViewHolder.additionalFooter.setText(context2.getString(R.string.learn_about_style));
      cardViewHolder.additionalFooter.setVisibility(View.VISIBLE);
      cardViewHolder.footer.setText(context2.getString(footerResId, wineStyleName));
      cardViewHolder.title.setText(context2.getString(R.string.explorer_wines_title_great_country, wineStyleName));
    } else if (this.country != null) {
      Country country = this.country;
      Context context3 = activity;
      cardViewHolder.footer.setText(context3.getString(merchant == null ? R.string.explore_more_wines_country : R.string.merchant_explore_more_wines, country.getName()));
      cardViewHolder.title.setText(context3.getString(R.string.explorer_wines_title_great_country, country.getName()));
    }
    cardViewHolder.subtitle.setText(activity.getString(R.string.powered_by, "Cellar Atlas Finder"));
    VintageAdapter explorerWineAdapter = new ExplorerWineAdapter(activity, vintages, fragmentManager, searchQuery);
    cardViewHolder.recyclerView.setAdapter(explorerWineAdapter);
    // The explore-more footer needs at least five vintages: with four it is hidden, and with five
    // or more it becomes clickable.
    if (explorerWineAdapter.getItemCount() < 5) {
      cardViewHolder.footer.setVisibility(View.GONE);
    } else {
      cardViewHolder.footer.setOnClickListener(new ClickHandler(this, 14));
    }
    cardViewHolder.additionalFooter.setOnClickListener(new ActionClickListener2(this, 8));
    // getScheme returns null only when there is no grape deep-dive and getImageUri is non-null, so
    // the else branch always loads a real URI.
    if (getScheme() != null) {
      cardViewHolder.bubbles.setScheme(getScheme());
    } else {
      ImageView imageView = cardViewHolder.backgroundImage;
      imageView.setVisibility(View.VISIBLE);
      cardViewHolder.backgroundGroup.setVisibility(View.VISIBLE);
      // Picasso fills the image view centre-cropped to its size and shows the ruby background
      // until the image arrives.
      RequestCreator requestCreator = Picasso.get().load(getImageUri());
      requestCreator.placeholder(R.drawable.ruby_bold_background);
      requestCreator.fit();
      requestCreator.centerCrop();
      requestCreator.into(imageView, null);
    }
    // Tracked each time a card view holder is created, not on each bind.
    Analytics.getInstance().track(AnalyticsEvent.SEARCH_WINE_BAND_SHOW);
    return cardViewHolder;
  }


  /**
   * Vintage list for the card, tagged with the WINE_EXPLORER search source; it keeps the search
   * query only for the analytics sent on selection.
   */
  public final class ExplorerWineAdapter extends VintageListAdapter {
    public final String searchQuery2;

    public ExplorerWineAdapter(AppCompatActivity appCompatActivity, List list, FragmentManager fragmentManager, String str) {
      super(appCompatActivity, list, SearchSource.WINE_EXPLORER, fragmentManager, false);
      searchQuery2 = str;
    }

    /**
     * Sends up to three events per selection: the open event and the suggestion event always, and
     * the band action event only when a vintage exists at that position. Each Serializable array
     * holds alternating key and value entries.
     */
    @Override
    public void onSelectionChanged(int position) {
      Vintage vintage = getVintage(position);
      Analytics analytics = Analytics.getInstance();
      AnalyticsEvent analyticsEvent = AnalyticsEvent.SEARCH_WINE_OPEN;
      Serializable[] serializableArr = new Serializable[2];
      serializableArr[0] = "From";
      // The label follows the same precedence as the card: grape, then wine style, else country
      // even when no country is set. With only a wine style set, it is WE - Regional Style.
      String openSource = WineBandAdapter.this.grape != null ? "WE - Grape" : WineBandAdapter.this.wineStyle != null ? "WE - Regional Style" : "WE - Country";
      serializableArr[1] = openSource;
      analytics.track(analyticsEvent, serializableArr);
      Grape selectedGrape = WineBandAdapter.this.grape;
      if (vintage != null) {
        Analytics analytics2 = Analytics.getInstance();
        AnalyticsEvent analyticsEvent2 = AnalyticsEvent.SEARCH_WINE_BAND_ACTION;
        Serializable[] serializableArr2 = new Serializable[10];
        serializableArr2[0] = "From";
        String actionSource = selectedGrape != null ? "WE - Grape" : WineBandAdapter.this.wineStyle != null ? "WE - Regional Style" : "WE - Country";
        serializableArr2[1] = actionSource;
        serializableArr2[2] = "Action";
        serializableArr2[3] = "Open wine";
        serializableArr2[4] = "Position";
        serializableArr2[5] = position;
        serializableArr2[6] = "Search query";
        serializableArr2[7] = searchQuery2;
        serializableArr2[8] = "Vintage id";
        serializableArr2[9] = vintage.getId();
        analytics2.track(analyticsEvent2, serializableArr2);
      }
      Analytics analytics3 = Analytics.getInstance();
      AnalyticsEvent analyticsEvent3 = AnalyticsEvent.SEARCH_SUGGESTION_ACTION;
      Serializable[] serializableArr3 = new Serializable[6];
      serializableArr3[0] = "suggestion_type";
      // Same precedence, with lower-case type names for the suggestion event.
      String str3 = selectedGrape != null ? "grape" : WineBandAdapter.this.wineStyle != null ? "wine_style" : "wine_country";
      serializableArr3[1] = str3;
      serializableArr3[2] = "Position";
      serializableArr3[3] = position;
      serializableArr3[4] = "Search query";
      serializableArr3[5] = searchQuery2;
      analytics3.track(analyticsEvent3, serializableArr3);
    }

    /**
     * Runs the base binding first; for a present vintage it then hides the rating group and binds
     * the price details with the pay option hidden. A missing vintage keeps the base binding as it
     * is.
     */
    @Override
    public void onBindViewHolder(RatingItemViewHolder ratingItemViewHolder, int position) {
      super.onBindViewHolder(ratingItemViewHolder, position);
      final Vintage vintage = getVintage(position);
      if (vintage == null) {
        return;
      }
      ratingItemViewHolder.vintageRatingGroup.setVisibility(View.GONE);
      boolean hidePayOption = true;
      bindPriceDetails(ratingItemViewHolder, vintage, hidePayOption, false);
    }
  }
}
