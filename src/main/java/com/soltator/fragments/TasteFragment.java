/*
 * Taste filter page of the wine explorer. When the search is narrowed to exactly one wine type, it
 * fetches the taste-structure distribution and shows one slider graph for each dimension that fits
 * that type, with thumbs placed at the search's current ranges. updateEmptyState uses the type
 * count to decide whether a message and a clear-filters shortcut replace the list.
 * loadDistribution fills DimensionAdapter from the network. updateResultCount writes the count in
 * the locale's number format together with the type's localized name. Counter events posted on the
 * main thread drive the count, and skipNextUpdate lets refreshAdapter suppress the next update.
 */
package com.soltator.fragments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.models.PairF;
import com.soltator.restmanager.jsonModels.DistributionStructure;
import com.soltator.views.StructureGraphMultiSlider;

import app.holders.Counter;

import io.apptik.widget.MultiSlider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.locale.LocaleProvider;

import on.FilterCategory2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

import app.ui2.ExploreUrlBuilder;

public class TasteFragment extends FilterTypeFragment {
   public static final int NO_FLAGS = 0;
   public DimensionAdapter distributionAdapter;
   public RecyclerView dimensionsList;
   public TextView messageView;
   public TextView goToTypesView;
   public TextView resultCountView;
   public ContentLoadingProgressBar loadingBar;
   /**
    * Set by refreshAdapter and cleared by the next updateResultCount that passes its view and
    * context check; that call leaves the count text and visibility unchanged.
    */
   public boolean skipNextUpdate;

   @Override
   public void refreshAdapter() {
      // updateEmptyState hides the count, so together with the flag the count stays hidden until a
      // second update arrives.
      this.skipNextUpdate = true;
      this.updateEmptyState();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_taste, container, false);
      this.dimensionsList = root.findViewById(R.id.taste_dimensions);
      this.loadingBar = root.findViewById(R.id.loading);
      this.messageView = root.findViewById(com.facebook.R.id.message);
      this.goToTypesView = root.findViewById(R.id.go_to_types);
      this.resultCountView = root.findViewById(R.id.result_count);
      this.filterType = FilterCategory2.TASTE;
      if(this.getArguments() != null) {
         this.isNewDefaultSorting = this.getArguments().getBoolean("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", false);
      }

      this.updateEmptyState();
      // The fetch is started before the adapter below exists, which works because the response
      // callback runs later on the main thread, after the assignment.
      if(this.host != null) {
         this.loadDistribution();
      }

      this.goToTypesView.setOnClickListener(new SingleClickListener() {
         public void onSingleClick(View view) {
            // The shortcut clears every host filter, not only the wine types.
            TasteFragment.this.host.clearFilters();
         }
      });
      this.distributionAdapter = new TasteFragment.DimensionAdapter();
      this.dimensionsList.setAdapter(this.distributionAdapter);
      return root;
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(Counter event) {
      this.updateResultCount(event.getValue());
   }

   /**
    * Becoming visible re-derives the empty state and, when a host is set, refetches, since the type filter may have
    * changed elsewhere. Before the view exists, dimensionsList is null and nothing happens.
    */
   @Override
   public void setUserVisibleHint(boolean isVisible) {
      super.setUserVisibleHint(isVisible);
      if(isVisible && this.dimensionsList != null) {
         this.updateEmptyState();
         if(this.host != null) {
            this.loadDistribution();
         }
      }

   }

   public void loadDistribution() {
      // Fetches only when exactly one wine type is selected; in every other case nothing is
      // requested and updateEmptyState's message stays on screen.
      if(this.host.getSearch().getWine_types() != null && this.host.getSearch().getWine_types().size() == 1) {
         this.loadingBar.show();
         WineExplorerSearch search = this.host.getSearch();
         ArrayList<Integer> wineTypeIds = new ArrayList<>();

         for(WineType type : search.getWine_types()) {
            wineTypeIds.add(Integer.valueOf(type.number()));
         }

         long merchantIdValue = 0L;
         Call distributionStructureResultModelCall;
         if(this.getArguments() != null) {
            // A missing argument or a value of 0 or less sends no merchant filter; 42 becomes the
            // single-element list [42].
            merchantIdValue = this.getArguments().getLong("merchant_id");
         }

         Long merchantId = Long.valueOf(merchantIdValue);
         List merchantIds = null;
         if(merchantId.longValue() > 0L) {
            merchantIds = Collections.singletonList(merchantId);
         }

         // The two endpoints get the same search fields; the newer one also sends
         // ExploreUrlBuilder.build(null) where the older one sends null.
         if(this.isNewDefaultSorting) {
            distributionStructureResultModelCall = network2.ApiClient.getApi().getDistributionStructureV910(merchantIds, search.getWine_style_ids(), wineTypeIds, search.getCountry_codes(), search.getGrape_ids(), search.getFood_pairing_ids(), search.getRegion_ids(), null, null, search.getWine_years(), search.getPrice_range_minimum(), search.getPrice_range_maximum(), ExploreUrlBuilder.build(null), search.getCurrency(), null, search.getBottle_size_ids());
         } else {
            distributionStructureResultModelCall = network2.ApiClient.getApi().getDistributionStructure(merchantIds, search.getWine_style_ids(), wineTypeIds, search.getCountry_codes(), search.getGrape_ids(), search.getFood_pairing_ids(), search.getRegion_ids(), null, null, search.getWine_years(), search.getPrice_range_minimum(), search.getPrice_range_maximum(), null, null, search.getCurrency(), null, search.getBottle_size_ids());
         }

         distributionStructureResultModelCall.enqueue(new Callback<DistributionStructure>() {
            public void onResponse(Call<DistributionStructure> call, Response<DistributionStructure> response) {
               TasteFragment.this.loadingBar.hide();
               // An unsuccessful response only hides the loading bar and leaves the list and
               // message as they were.
               if(response.isSuccessful()) {
                  TasteFragment.this.dimensionsList.setVisibility(View.VISIBLE);
                  DistributionStructure result = response.body();
                  DistributionStructure.Structure structure = result.structure;
                  DimensionAdapter adapter = TasteFragment.this.distributionAdapter;
                  // The list is rebuilt from scratch, and the wine types are read again at
                  // response time rather than at request time.
                  adapter.items.clear();
                  List wineTypes = TasteFragment.this.host.getSearch().getWine_types();
                  // Intensity and acidity are always added. Tannin is added for red, sweetness for
                  // red or white, and fizziness for sparkling. Red gives intensity, tannin,
                  // sweetness and acidity; sparkling gives intensity, acidity and fizziness; rosé
                  // gives only intensity and acidity.
                  adapter.items.add(new TasteFragment.DimensionItem(StructureDimension.INTENSITY, structure.intensity));
                  if(!Collections.disjoint(wineTypes, Collections.singletonList(WineType.RED))) {
                     adapter.items.add(new TasteFragment.DimensionItem(StructureDimension.TANNIN, structure.tannin));
                  }

                  if(!Collections.disjoint(wineTypes, Arrays.asList(new WineType[]{WineType.RED, WineType.WHITE}))) {
                     adapter.items.add(new TasteFragment.DimensionItem(StructureDimension.SWEETNESS, structure.sweetness));
                  }

                  adapter.items.add(new TasteFragment.DimensionItem(StructureDimension.ACIDITY, structure.acidity));
                  if(!Collections.disjoint(wineTypes, Collections.singletonList(WineType.SPARKLING))) {
                     adapter.items.add(new TasteFragment.DimensionItem(StructureDimension.FIZZINESS, structure.fizziness));
                  }

                  adapter.notifyDataSetChanged();
                  if(TasteFragment.this.distributionAdapter.getItemCount() == 0) {
                     TasteFragment.this.messageView.setVisibility(View.VISIBLE);
                  } else {
                     TasteFragment.this.messageView.setVisibility(View.GONE);
                     // A successful load shows the count from the host's active filter count,
                     // subject to skipNextUpdate.
                     TasteFragment.this.updateResultCount(TasteFragment.this.host.getActiveFilterCount());
                  }
               }

            }

            public void onFailure(Call<DistributionStructure> call, Throwable t) {
               TasteFragment.this.loadingBar.hide();
               // A failure shows the message only when no earlier results are listed, so previous
               // graphs stay visible otherwise.
               TasteFragment.this.messageView.setVisibility(TasteFragment.this.distributionAdapter.getItemCount() == 0?View.VISIBLE:View.GONE);
            }
         });
      }

   }

   /**
    * Does nothing before the view and context exist, and writes text only when at least one wine
    * type is selected, naming the first one. With a US locale, 12345 is written as "12,345".
    */
   public void updateResultCount(int count) {
      if(this.resultCountView != null && this.getContext() != null) {
         if(this.skipNextUpdate) {
            this.skipNextUpdate = false;
         } else {
            this.resultCountView.setVisibility(View.VISIBLE);
            if(this.host.getSearch().getWine_types() != null && !this.host.getSearch().getWine_types().isEmpty()) {
               WineType type = this.host.getSearch().getWine_types().get(0);
               String countStr = NumberFormat.getNumberInstance(LocaleProvider.getInstance().getLocale()).format((long)count);
               int typenameId;
               switch(type) {
               case RED:
                  typenameId = com.soltator.database.R.string.localized_red;
                  break;
               case WHITE:
                  typenameId = com.soltator.database.R.string.localized_white;
                  break;
               case SPARKLING:
                  typenameId = com.soltator.database.R.string.localized_sparkling;
                  break;
               case ROSE:
                  typenameId = com.soltator.database.R.string.localized_rose;
                  break;
               case DESSERT:
                  typenameId = com.soltator.database.R.string.localized_dessert;
                  break;
               case FORTIFIED:
                  typenameId = com.soltator.database.R.string.localized_fortified;
                  break;
               // Any type without its own string falls back to the unknown label.
               default:
                  typenameId = com.soltator.database.R.string.localized_unknown;
                  break;
               }
               this.resultCountView.setText(this.getString(R.string.result_count, new Object[]{countStr, this.getString(typenameId)}));
            }

         }
      }
   }

   /**
    * Chooses one of three states from the host's wine types. With no types it shows the
    * subjective-taste message and the clear-filters shortcut; with more than one it shows the
    * single-type message; with exactly one, or with no host or a null list, it shows the list. The
    * third state does not change the message's visibility and only presets its text for a later
    * empty or failed load.
    */
   public void updateEmptyState() {
      this.resultCountView.setVisibility(View.GONE);
      List wineTypes = null;
      if(this.host != null) {
         wineTypes = this.host.getSearch().getWine_types();
      }

      if(wineTypes != null && wineTypes.isEmpty()) {
         this.messageView.setVisibility(View.VISIBLE);
         this.messageView.setText(R.string.taste_is_subjective);
         this.goToTypesView.setVisibility(View.VISIBLE);
         this.dimensionsList.setVisibility(View.GONE);
      } else if(wineTypes != null && wineTypes.size() > 1) {
         this.messageView.setVisibility(View.VISIBLE);
         this.messageView.setText(R.string.you_can_only_refine_your_specific_taste);
         this.goToTypesView.setVisibility(View.VISIBLE);
         this.dimensionsList.setVisibility(View.GONE);
      } else {
         this.messageView.setText(R.string.try_changing_the_filters);
         this.goToTypesView.setVisibility(View.GONE);
         this.dimensionsList.setVisibility(View.VISIBLE);
      }

   }

   /**
    * An inner class, so binding can read the host's current search; items holds DimensionItem
    * entries in display order.
    */
   public final class DimensionAdapter extends RecyclerView.Adapter {
      public final ArrayList items;

      public DimensionAdapter() {
         this.items = new ArrayList();
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
         return new TasteFragment.DimensionViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.item_taste_distribution, parent, false));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         TasteFragment.DimensionViewHolder holder = (TasteFragment.DimensionViewHolder)viewHolder;
         TasteFragment.DimensionItem item = (TasteFragment.DimensionItem)this.items.get(position);
         holder.graphView.setGraphData(item.values);
         StructureDimension dimension = item.dimension;
         holder.legend1View.setText(dimension.getStringResourceId1());
         holder.legend2View.setText(dimension.getStringResourceId2());
         WineExplorerSearch search = TasteFragment.this.host.getSearch();
         PairF range = null;
         // Maps each dimension to the search's stored range for that dimension; when no range is
         // stored, the thumbs span the full 1 to 5 scale.
         switch(dimension) {
         case INTENSITY:
            range = search.getIntensity();
            break;
         case TANNIN:
            range = search.getTannin();
            break;
         case ACIDITY:
            range = search.getAcidity();
            break;
         case SWEETNESS:
            range = search.getSweetness();
            break;
         case FIZZINESS:
            range = search.getFizziness();
         }

         if(range == null) {
            range = PairF.create(1.0F, 5.0F);
         }

         // The listener is removed before the thumbs are placed, so this programmatic placement
         // does not reach the previous listener, which may belong to a recycled row. The listener
         // for this item is attached afterwards.
         holder.graphView.setOnThumbValueChangeListener((MultiSlider.OnThumbValueChangeListener)null);
         holder.graphView.getThumb(0).setValue(StructureGraphMultiSlider.inverseNormalizeValue(range.first));
         holder.graphView.getThumb(1).setValue(StructureGraphMultiSlider.inverseNormalizeValue(range.second));
         holder.graphView.setOnThumbValueChangeListener(new WineExplorerSliderListener(item, search));
      }

      @Override
      public int getItemCount() {
         return this.items.size();
      }

   }

   /**
    * Pairs a dimension with its distribution map, which is passed unchanged to the graph as its
    * data.
    */
   public static final class DimensionItem {
      public final StructureDimension dimension;
      public final Map<Float, Integer> values;

      public DimensionItem(StructureDimension dimension, Map<Float, Integer> values) {
         this.dimension = dimension;
         this.values = values;
      }
   }

   /**
    * Holds the two legend labels and the slider graph of one row, looked up once per inflated row.
    */
   public static final class DimensionViewHolder extends RecyclerView.ViewHolder {
      public final TextView legend1View;
      public final TextView legend2View;
      public final StructureGraphMultiSlider graphView;

      public DimensionViewHolder(View itemView) {
         super(itemView);
         this.legend1View = itemView.findViewById(R.id.legend1);
         this.legend2View = itemView.findViewById(R.id.legend2);
         this.graphView = itemView.findViewById(R.id.structure_graph);
      }
   }
}
