/*
 * Builds a card of wine facts for a detail page. It is one outer adapter whose view holder hosts a
 * nested RecyclerView, backed by a ListBindAdapter with fourteen section binders. Callers set the
 * public vintage, userVintage, wineFacts and items fields, then call bindFacts. That call clears
 * every section's expanded flag and refills only the sections whose data is present. The region
 * section is filled from the vintage alone; every other section is chosen by walking items and
 * mapping each fact type to a switch index. onCreateViewHolder attaches the one nested adapter to
 * each new holder, so the displayed content lives in the binders.
 */
package app.reviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineFacts;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import actions.ClickActionResolver;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.pagedetail.GrapeSectionAdapter;
import app.pagedetail.RegionBinder;
import app.pagedetail.StyleBinderSection;
import app.pagedetail.TextListSectionAdapter;
import app.util.WineFactsMapper;
import app.minelor.ConditionalAdapter;

import soltator.web.app.R;

/**
 * Outer list entry that shows the wine facts; the parent ListBindAdapter passed in is handed both
 * to the superclass and to every section binder.
 */
public final class WineFactsAdapter
        extends ConditionalAdapter
{
    /**
     * Serves as the Context for string lookups in bindFacts and is handed to each binder it fills.
     */
    public final FragmentActivity activity;
    /**
     * Inputs read by bindFacts; assigning them changes nothing on screen until bindFacts runs
     * again.
     */
    public Vintage vintage;
    public UserVintage userVintage;
    public WineFacts wineFacts;
    /**
     * When null, only the region section can be filled; otherwise each entry's fact type picks the
     * section it may fill.
     */
    public List<WineFactItem> items;
    /**
     * Created once per WineFactsAdapter and set on every view holder this class creates, so all
     * holders show the same binders.
     */
    public final ListBindAdapter adapter = new ListBindAdapter();

    /**
     * One binder per section; every binder below is built with the outer parent adapter, not with
     * the nested adapter it is registered in.
     */
    public final RegionBinder regionBinder;
    public final StyleBinderSection styleBinder;
    public final GrapeSectionAdapter grapeBinder;
    public final TextListSectionAdapter spareBinder;
    public final TextListSectionAdapter certifiedBinder;
    public final TextListSectionAdapter dietBinder;
    public final TextListSectionAdapter allergenBinder;
    public final TextListSectionAdapter productionBinder;
    public final TextListSectionAdapter closureBinder;
    public final TextListSectionAdapter oakBinder;
    public final TextListSectionAdapter sweetnessBinder;
    public final TextListSectionAdapter acidityBinder;
    public final TextListSectionAdapter alcoholBinder;
    public final TextListSectionAdapter winemakerBinder;

    /**
     * Builds and registers all fourteen binders before the first bindFacts, which reads and writes
     * each of them.
     */
    public WineFactsAdapter(FragmentActivity activity, ListBindAdapter parent)
    {
        super(parent);
        this.activity = activity;
        regionBinder = new RegionBinder(parent);
        styleBinder = new StyleBinderSection(parent);
        grapeBinder = new GrapeSectionAdapter(parent);
        spareBinder = new TextListSectionAdapter(parent);
        certifiedBinder = new TextListSectionAdapter(parent);
        dietBinder = new TextListSectionAdapter(parent);
        allergenBinder = new TextListSectionAdapter(parent);
        productionBinder = new TextListSectionAdapter(parent);
        closureBinder = new TextListSectionAdapter(parent);
        oakBinder = new TextListSectionAdapter(parent);
        sweetnessBinder = new TextListSectionAdapter(parent);
        acidityBinder = new TextListSectionAdapter(parent);
        alcoholBinder = new TextListSectionAdapter(parent);
        winemakerBinder = new TextListSectionAdapter(parent);
        // The order of these addAdapter calls fixes each binder's slot in the nested adapter,
        // independent of the order of items.
        adapter.addAdapter(regionBinder);
        adapter.addAdapter(styleBinder);
        adapter.addAdapter(grapeBinder);
        adapter.addAdapter(spareBinder);
        adapter.addAdapter(certifiedBinder);
        adapter.addAdapter(dietBinder);
        adapter.addAdapter(allergenBinder);
        adapter.addAdapter(productionBinder);
        adapter.addAdapter(closureBinder);
        adapter.addAdapter(oakBinder);
        adapter.addAdapter(sweetnessBinder);
        adapter.addAdapter(acidityBinder);
        adapter.addAdapter(alcoholBinder);
        adapter.addAdapter(winemakerBinder);
        // At this point vintage, userVintage, wineFacts and items are still null, so this call
        // only clears the expanded flags. To show facts, set the public fields and call
        // bindFacts again.
        bindFacts();
    }

    /**
     * Null-safe lookup: returns null when the vintage or its local wine is missing, which makes
     * bindFacts skip the region section.
     */
    public static Region regionOf(Vintage vintage)
    {
        if(vintage != null && vintage.getLocal_wine() != null)
        {
            return vintage.getLocal_wine().getLocal_region();
        }

        return null;
    }

    /**
     * Field initializers run before the constructor body, so this is ready even for the bindFacts
     * call made from the constructor. "#.##" keeps at most two decimals and drops trailing zeros:
     * 12.5f gives "12.5", 13.0f gives "13", 12.456f gives "12.46".
     */
    public final DecimalFormat numberFormat = new DecimalFormat("#.##");

    /**
     * Treats null, 0.0f and -0.0f as absent, since -0.0f compares equal to 0.0f after unboxing;
     * NaN counts as non-zero.
     */
    public final boolean isNonZero(Float value)
    {
        return null != value && 0.0f != value;
    }

    /**
     * Rebuilds the section state from the current fields. A section is marked expanded only when
     * its branch found data, so sections absent from items, or lacking data, stay collapsed.
     * Region is handled first; then items is walked in order, and a repeated fact type fills the
     * same binder again.
     */
    public final void bindFacts()
    {
        // Every section's flag is cleared here, so no section keeps its flag from the previous
        // call.
        regionBinder.expanded = false;
        styleBinder.expanded = false;
        grapeBinder.expanded = false;
        spareBinder.expanded = false;
        certifiedBinder.expanded = false;
        dietBinder.expanded = false;
        allergenBinder.expanded = false;
        productionBinder.expanded = false;
        closureBinder.expanded = false;
        oakBinder.expanded = false;
        sweetnessBinder.expanded = false;
        acidityBinder.expanded = false;
        alcoholBinder.expanded = false;
        winemakerBinder.expanded = false;

        // Region does not depend on items: any vintage whose local wine has a region gets this
        // section.
        Region region = regionOf(vintage);
        Context context = activity;
        if(null != region)
        {
            regionBinder.context = context;
            regionBinder.header = R.string.region;
            regionBinder.region = region;
            // expand() is called after context, header and region are set, so those values are in
            // place when it runs.
            regionBinder.expand();
            regionBinder.expanded = true;
        }

        if(null != items)
        {
            for(WineFactItem wineFactItem : items)
            {
                int type = wineFactItem.getFactType();
                // 0 stands for an item without a fact type
                if(type != 0)
                {
                    // A fresh list per item, so no entries carry over from one fact to the next.
                    ArrayList<String> contents = new ArrayList<>();
                    // The switch index comes from ClickActionResolver.ordinalOf, not from the raw
                    // type; an index outside 0 to 12 matches no case and the item is ignored.
                    int factIndex = ClickActionResolver.ordinalOf(type);
                    // Header string resource for whichever section this item fills, looked up from
                    // the raw fact type.
                    int titleRes = WineFactsMapper.getFactTitleRes(type);
                    switch(factIndex)
                    {
                        // Style section: needs vintage and its local wine with a non-null
                        // WineStyle, otherwise it stays collapsed.
                        case 0:
                        {
                            WineStyle wineStyle = null;

                            if(null != vintage && vintage.getLocal_wine() != null)
                            {
                                wineStyle = vintage.getLocal_wine().getWineStyle();
                            }

                            if(null != wineStyle)
                            {
                                styleBinder.context = context;
                                styleBinder.headerRes = titleRes;
                                styleBinder.style = wineStyle;
                                styleBinder.expand();
                                styleBinder.expanded = true;
                            }
                            break;
                        }
                        // Grape source priority: a non-empty corrected grape list on userVintage
                        // wins. Failing that, a non-empty grape list on vintage is used. Failing
                        // that, the local wine's list is used. If userVintage has no corrections
                        // and vintage has grapes [A, B], then grapes becomes [A, B].
                        case 1:
                        {
                            List<Grape> grapes = null;
                            boolean grapeFromUserVintageAvailable = false;

                            if(userVintage != null)
                            {
                                if(userVintage.getLocal_corrections() != null)
                                {
                                    List<Grape> grapeList = userVintage.getLocal_corrections().getGrapeList();
                                    if(grapeList != null && !grapeList.isEmpty())
                                    {
                                        // resetGrapeList is called before the list is read again,
                                        // and the list read after the reset is the one shown.
                                        userVintage.getLocal_corrections().resetGrapeList();
                                        grapes = userVintage.getLocal_corrections().getGrapeList();
                                        grapeFromUserVintageAvailable = true;
                                    }
                                }
                            }

                            // With no vintage and no user correction, grapes stays null and the
                            // section is not filled.
                            if(!grapeFromUserVintageAvailable)
                            {
                                if(vintage != null)
                                {
                                    vintage.resetGrapeList();
                                    List<Grape> grapeList = vintage.getGrapeList();

                                    if(grapeList != null && !grapeList.isEmpty())
                                    {
                                        grapes = grapeList;
                                    }
                                    else
                                    {
                                        if(vintage.getLocal_wine() != null)
                                        {
                                            vintage.getLocal_wine().resetGrapeList();
                                            grapes = vintage.getLocal_wine().getGrapeList();
                                        }
                                    }
                                }
                            }

                            // The section is filled only when the chosen list is non-empty; an
                            // empty list from the local wine leaves it collapsed.
                            if(null != grapes && !grapes.isEmpty())
                            {
                                grapeBinder.context = context;
                                grapeBinder.headerResId = titleRes;
                                grapeBinder.grapes = grapes;
                                grapeBinder.expand();
                                grapeBinder.expanded = true;
                            }

                            break;
                        }
                        // Alcohol section. The outer test needs a non-zero alcohol value or
                        // non_alcoholic true. The inner test only checks that alcohol is non-null:
                        // with alcohol 0.0f and non_alcoholic true, the percent string with "0" is
                        // added, not the non-alcoholic text. With 12.5f, the percent string gets
                        // "12.5".
                        case 2:
                        {
                            // Cases 2 through 11 read wineFacts without a null check, so wineFacts
                            // must be set whenever items holds one of those fact types.
                            if(isNonZero(wineFacts.getAlcohol()) || (Boolean.TRUE.equals(wineFacts.getNon_alcoholic())))
                            {
                                if(null != wineFacts.getAlcohol())
                                {
                                    contents.add(context.getString(R.string.string_x_percent, numberFormat.format(wineFacts.getAlcohol())));
                                }
                                else if(Boolean.TRUE.equals(wineFacts.getNon_alcoholic()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_non_alcoholic));
                                }

                                if(!contents.isEmpty())
                                {
                                    spareBinder.setContent(context, titleRes, contents);
                                    spareBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        // Organic is added before biodynamic, so with both true the list reads
                        // organic, then biodynamic.
                        case 3:
                        {
                            if(Boolean.TRUE.equals(wineFacts.getCertified_biodynamic()) || Boolean.TRUE.equals(wineFacts.getCertified_organic()))
                            {
                                if(Boolean.TRUE.equals(wineFacts.getCertified_organic()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_organic));
                                }

                                if(Boolean.TRUE.equals(wineFacts.getCertified_biodynamic()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_biodynamic));
                                }

                                if(!contents.isEmpty())
                                {
                                    certifiedBinder.setContent(context, titleRes, contents);
                                    certifiedBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            // Diet entries are added in the fixed order vegan, kosher, mevushal;
                            // each is shown only when its flag is exactly Boolean.TRUE, so a null
                            // flag counts as false.
                            if(Boolean.TRUE.equals(wineFacts.getVegan_friendly()) || Boolean.TRUE.equals(wineFacts.getKosher()) || Boolean.TRUE.equals(wineFacts.getMevushal()))
                            {
                                if(Boolean.TRUE.equals(wineFacts.getVegan_friendly()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_vegan));
                                }

                                if(Boolean.TRUE.equals(wineFacts.getKosher()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_kosher));
                                }

                                if(Boolean.TRUE.equals(wineFacts.getMevushal()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_mevushal));
                                }

                                if(!contents.isEmpty())
                                {
                                    dietBinder.setContent(context, titleRes, contents);
                                    dietBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 5:
                        {
                            // Allergen entries follow milk, egg, then added sulfites; if all three
                            // are null or false, the section is skipped.
                            if(Boolean.TRUE.equals(wineFacts.getContains_milk_allergens())
                                    || Boolean.TRUE.equals(wineFacts.getContains_egg_allergens())
                                    || Boolean.TRUE.equals(wineFacts.getContains_added_sulfites()))
                            {
                                if(Boolean.TRUE.equals(wineFacts.getContains_milk_allergens()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_milk));
                                }

                                if(Boolean.TRUE.equals(wineFacts.getContains_egg_allergens()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_egg));
                                }

                                if(Boolean.TRUE.equals(wineFacts.getContains_added_sulfites()))
                                {
                                    contents.add(context.getString(R.string.wine_facts_sulfites));
                                }

                                if(!contents.isEmpty())
                                {
                                    allergenBinder.setContent(context, titleRes, contents);
                                    allergenBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 6:
                        {
                            // Null and zero both mean no data. The count is shown as plain
                            // String.valueOf text, so 5000 is shown as "5000" with no grouping.
                            if(null != wineFacts.getProduction_size_bottles()
                                    && wineFacts.getProduction_size_bottles() != 0)
                            {
                                contents.add(String.valueOf(wineFacts.getProduction_size_bottles()));
                                productionBinder.setContent(context, titleRes, contents);
                                productionBinder.expanded = true;
                            }
                            break;
                        }
                        case 7:
                        {
                            // TextUtils.isEmpty treats null and "" alike, so either leaves the
                            // closure section collapsed.
                            if(!TextUtils.isEmpty(wineFacts.getClosure()))
                            {
                                contents.add(wineFacts.getClosure());

                                if(!contents.isEmpty())
                                {
                                    closureBinder.setContent(context, titleRes, contents);
                                    closureBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 8:
                        {
                            // Shown as the raw number via String.valueOf; null or zero hides the
                            // section.
                            if(null != wineFacts.getOak_aged()
                                    && wineFacts.getOak_aged() != 0)
                            {
                                contents.add(String.valueOf(wineFacts.getOak_aged()));

                                if(!contents.isEmpty())
                                {
                                    oakBinder.setContent(context, titleRes, contents);
                                    oakBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 9:
                        {
                            // The sweetness level from the local wine, when present, is added
                            // first, ahead of any text from wineFacts.
                            if(null != vintage && vintage.getLocal_wine() != null && vintage.getLocal_wine().getSweetness_id() != null)
                            {
                                contents.add(context.getString(vintage.getLocal_wine().getSweetness_id().getStringResourceId()));
                            }

                            // The condition reads as: sweetness text non-empty, or residual sugar
                            // non-zero. With sweetness "Dry" and sugar 0.0f it still passes, and
                            // since the inner test checks only for null, a measurement of "0" is
                            // appended.
                            if(!(TextUtils.isEmpty(wineFacts.getSweetness()) && !isNonZero(wineFacts.getResidual_sugar_grams_per_liter())))
                            {
                                if(null != wineFacts.getResidual_sugar_grams_per_liter())
                                {
                                    String measurement = context.getString(R.string.wine_facts_measurement, numberFormat.format(wineFacts.getResidual_sugar_grams_per_liter()));
                                    if(!TextUtils.isEmpty(wineFacts.getSweetness()))
                                    {
                                        // Joined with no space before the bracket. "Dry" with 3.5f
                                        // becomes "Dry(" plus the formatted measurement plus ")".
                                        contents.add(wineFacts.getSweetness() + "(" + measurement + ")");
                                    }
                                    else
                                    {
                                        contents.add(measurement);
                                    }
                                }
                                else
                                {
                                    if(!TextUtils.isEmpty(wineFacts.getSweetness()))
                                    {
                                        contents.add(wineFacts.getSweetness());
                                    }
                                }
                            }

                            if(!contents.isEmpty())
                            {
                                sweetnessBinder.setContent(context, titleRes, contents);
                                sweetnessBinder.expanded = true;
                            }
                            break;
                        }
                        case 10:
                        {
                            // Needs a non-zero pH or acidity to enter. Each inner check is only
                            // for null, so a 0.0f companion value is still listed. pH comes first,
                            // then acidity in g/l.
                            if(isNonZero(wineFacts.getPh()) || isNonZero(wineFacts.getAcidity_grams_per_liter()))
                            {
                                if(null != wineFacts.getPh())
                                {
                                    contents.add(context.getString(R.string.wine_facts_ph, numberFormat.format(wineFacts.getPh())));
                                }

                                if(null != wineFacts.getAcidity_grams_per_liter())
                                {
                                    contents.add(context.getString(R.string.wine_facts_measurement, numberFormat.format(wineFacts.getAcidity_grams_per_liter())));
                                }

                                if(!contents.isEmpty())
                                {
                                    acidityBinder.setContent(context, titleRes, contents);
                                    acidityBinder.expanded = true;
                                }
                            }

                            break;
                        }
                        case 11:
                        {
                            // The EAN text goes into the section held by alcoholBinder when it is
                            // non-empty.
                            if(!TextUtils.isEmpty(wineFacts.getEan()))
                            {
                                contents.add(wineFacts.getEan());

                                if(!contents.isEmpty())
                                {
                                    alcoholBinder.setContent(context, titleRes, contents);
                                    alcoholBinder.expanded = true;
                                }
                            }
                            break;
                        }
                        case 12:
                        {
                            // Unlike cases 2 through 11, this case guards against a null vintage
                            // and needs no wineFacts.
                            if(null != vintage && !TextUtils.isEmpty(vintage.getWinemaker()))
                            {
                                contents.add(vintage.getWinemaker());

                                if(!contents.isEmpty())
                                {
                                    winemakerBinder.setContent(context, titleRes, contents);
                                    winemakerBinder.expanded = true;
                                }
                            }
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * No per-position work is done here. The nested list gets its content from the shared adapter
     * set in onCreateViewHolder and from the binders' state.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        WineFactsViewHolder viewHolder = (WineFactsViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        // Inflates wine_facts_binder against parent without attaching it, and wraps the result in
        // the holder, which looks up the nested RecyclerView.
        WineFactsViewHolder viewHolder = new WineFactsViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wine_facts_binder, parent, false));
        RecyclerView recyclerView = viewHolder.recyclerView;
        // Nested scrolling is turned off so the inner list scrolls with the outer one instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        return viewHolder;
    }

    /**
     * Contract for entries in items: getFactType returns the raw fact type, where 0 means none.
     * bindFacts maps other values to a switch index and a header title.
     */
    public interface WineFactItem
    {
        int getFactType();
    }

    /**
     * Holds the nested RecyclerView found in the inflated card layout.
     */
    public static final class WineFactsViewHolder
            extends RecyclerView.ViewHolder
    {
        public final RecyclerView recyclerView;

        public WineFactsViewHolder(View itemView)
        {
            super(itemView);
            // The layout must contain R.id.recycler_view; otherwise recyclerView is null and
            // setting the adapter in onCreateViewHolder would fail.
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
