/*
 * Shows one category of a winery's wines as an expandable list. Each group is a wine, and its
 * children are its dated vintages that have ratings, sorted. A wine's undated vintage is kept
 * aside and opens directly when its group has no children. newInstance stores the type and winery
 * id as arguments. setWines filters wines by type, rebuilds the children and notifies the adapter,
 * and it may run before or after the view exists. Opening a wine asks the host
 * WineryDetailsActivity for checkout prices, once per wine id.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.jobs.CheckoutPricesTask;

import app.adapters.WineryAdapter;

import com.soltator.activities.WineryDetailsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import soltator.web.app.R;

import app.ui2.VintageLauncher;
import app.ui2.SearchSource;

import soltator.database.DatabaseHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class WineryListFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read in onCreate and getWineType.
     */
    private static String TYPE = "type";
    private static String WINERY_ID = "winery_id";
    private ExpandableListView listView;
    private ArrayList<Wine> wineList;
    /**
     * Parallel to wineList: entry i holds the child vintages of wine i. setVintageChilds keeps
     * both lists the same length.
     */
    private ArrayList<List<Vintage>> childs;
    private static final String TAG = WineryListFragment.class
            .getSimpleName();
    private View rootView;
    /**
     * 1 selects red wines and 2 white wines; any other value selects wines that are neither red
     * nor white.
     */
    private int wineType;
    private Winery winery;
    private TextView emptyView;
    /**
     * Maps a wine id to its undated vintage. If a wine has several, the last one put wins.
     */
    private ConcurrentHashMap<Long, Vintage> uvVintages;

    public WineryAdapter adapter;

    public WineryListFragment() {
        wineList = new ArrayList<>();
        childs = new ArrayList<>();
        uvVintages = new ConcurrentHashMap<>();
    }

    /**
     * Returns -1 when no arguments or no type were given; setWines then treats it like the "other"
     * category.
     */
    private int getWineType() {
        if (getArguments() != null && getArguments().containsKey(TYPE)) {
            return getArguments().getInt(TYPE);
        }
        return -1;
    }

    private void initView() {
        listView = rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.txtNoWine);
        // For a type outside 0 to 2, such as -1, the layout's own text stays.
        if (wineType == 1) {
            emptyView.setText(getResources().getString(R.string.we_dont_know_of_any_red_wines_here));
        } else if (wineType == 2) {
            emptyView.setText(getResources().getString(R.string.we_dont_know_of_any_white_wines_here));
        } else if (wineType == 0) {
            emptyView.setText(getResources().getString(R.string.we_dont_know_of_other_wines_here));
        }
        listView.setEmptyView(emptyView);
        setListAdapter();
    }

    public static WineryListFragment newInstance(int type,
                                                 Winery winery) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        // winery must be non-null. Only its id is stored; onCreate loads the winery again from the
        // database.
        args.putLong(WINERY_ID, winery.getId());
        WineryListFragment fragment = new WineryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless the host is WineryDetailsActivity. The activity's pendingIds set
     * prevents a second job for the same wine, and the job's id is recorded in subscribedIds.
     */
    private void requestWineIndexCheckoutPricesAndAvailability(long wineId) {
        if (getActivity() instanceof WineryDetailsActivity) {
            WineryDetailsActivity activity = (WineryDetailsActivity) getActivity();
            if (!activity.pendingIds.contains(wineId)) {
                activity.pendingIds.add(wineId);
                CheckoutPricesTask task = new CheckoutPricesTask(wineId, null);
                activity.subscribedIds.add(task.getId());
                activity.jobManager.addJobInBackground(task);
            }
        }
    }

    private void setListAdapter() {
        setVintageChilds();
        // setWines later rebuilds wineList and childs and notifies this adapter, so the same list
        // objects are passed here.
        adapter = new WineryAdapter(getActivity(), wineList, childs);
        listView.setAdapter(adapter);
        // Returning true consumes the click, so the group does not expand. Returning false lets
        // the list expand or collapse it as usual.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Object group = adapter.getGroup(groupPosition);
            if (group instanceof Wine) {
                Wine wine = (Wine) group;
                long wineId = wine.getId();
                requestWineIndexCheckoutPricesAndAvailability(wineId);

                // A wine without rated vintages opens its vintage without a year directly
                if (adapter.getChildrenCount(groupPosition) == 0) {
                    // Null when the wine had no undated vintage; the click then falls through and
                    // the empty group toggles.
                    Vintage v1 = uvVintages.get(wineId);
                    if (v1 != null) {
                        startVintageActivity(v1);
                        return true;
                    }
                }
            }
            return false;
        });
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Object child = adapter.getChild(groupPosition, childPosition);
            if (child instanceof Vintage) {
                Vintage v1 = (Vintage) child;
                startVintageActivity(v1);
            }
            // Every child click is reported as handled, even when the child is not a Vintage.
            return true;
        });
    }

    private void setVintageChilds() {
        // Cleared and refilled so each index lines up again with wineList.
        childs.clear();
        if (wineList != null) {
            for (Wine wine : wineList) {
                List<Vintage> vList = wine.getVintageList();
                ArrayList<Vintage> tempList = new ArrayList<>();
                if (vList != null) {
                    for (Vintage vintage : vList) {
                        // A null or empty year marks an undated vintage. It is stored for direct
                        // opening and never listed. For example, vintages with years "", "2015"
                        // with 3 ratings and "2016" with 0 ratings give the child list [2015] and
                        // one undated entry.
                        if (TextUtils.isEmpty(vintage.getYear())) {
                            addUVVintage(wine.getId(), vintage);
                        } else {
                            // Vintages with null statistics, a null ratings count or a zero
                            // ratings count are left out.
                            if (vintage.getLocal_statistics() != null) {
                                if (vintage.getLocal_statistics().getRatings_count() != null &&
                                        vintage.getLocal_statistics().getRatings_count() > 0) {
                                    tempList.add(vintage);
                                }
                            }
                        }
                    }
                    // Sorts the rated dated vintages shown as this wine's children.
                    Collections.sort(tempList, new VintageComparator());
                }
                // Added even when empty, so the indexes of childs keep matching wineList.
                childs.add(tempList);
            }
        }
    }

    private void setWineList(Wine wine) {
        wineList.add(wine);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wineType = getWineType();
        if (getArguments() != null &&
                getArguments().containsKey(WINERY_ID)) {
            long wineryId = getArguments().getLong(WINERY_ID);
            winery = DatabaseHelper.getWineryDao2().load(wineryId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the fragment's name as a breadcrumb for crash reports.
        FirebaseCrashlytics.getInstance().log(TAG);
        rootView = inflater.inflate(R.layout.winery_list_fragment_layout,
                container, false);
        initView();
        // setWines may already have filled the list before the view existed. With one or two
        // wines, the first one is expanded and its prices are requested.
        if (wineList != null && !wineList.isEmpty()) {
            if (wineList.size() <= 2) {
                listView.expandGroup(0, true);
                requestWineIndexCheckoutPricesAndAvailability(wineList.get(0).getId());
            }
        }
        return rootView;
    }

    public void addUVVintage(Long wineId, Vintage v) {
        uvVintages.put(wineId, v);
    }

    public void setWines(List<Wine> wines) {
        wineList.clear();
        // wines must be non-null.
        if (wines.size() > 0) {
            for (int i = 0; i < wines.size(); i++) {
                // The type is read from the arguments again on each check. For example, with wines
                // typed red, white and a third type: type 1 keeps the red wine, type 2 keeps the
                // white wine, and 0 or -1 keeps only the third.
                if (getWineType() == 1 || getWineType() == 2) {
                    if (getWineType() == 1) {
                        if (wines.get(i).getType_id() == WineType.RED) {
                            setWineList(wines.get(i));
                        }
                    } else {
                        if (getWineType() == 2) {
                            if (wines.get(i).getType_id() == WineType.WHITE) {
                                setWineList(wines.get(i));
                            }
                        }
                    }
                } else {
                    if (wines.get(i).getType_id() == WineType.RED ||
                            wines.get(i).getType_id() == WineType.WHITE) {
                        continue;
                    }
                    setWineList(wines.get(i));
                }
            }
        }
        // Children are rebuilt before notifying, so group and child counts agree when the adapter
        // redraws.
        setVintageChilds();
        // The adapter is null until onCreateView; initView then builds the children from the list
        // filled here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Repeats the auto-expand from onCreateView, but only when the view already exists.
        if (listView != null) {
            if (!wineList.isEmpty()) {
                if (wineList.size() <= 2) {
                    listView.expandGroup(0, true);
                    requestWineIndexCheckoutPricesAndAvailability(wineList.get(0).getId());
                }
            }
        }
    }

    public void clearCache() {
        if (listView != null) {
            // Shows an empty adapter. The adapter field still refers to the previous adapter,
            // which is notified below; any exception from that is logged and swallowed.
            listView.setAdapter(new WineryAdapter());
        }
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e(adapter.tag, "Exception: ", e);
            }
        }
    }

    private void startVintageActivity(Vintage v) {
        FragmentActivity activity = getActivity();
        VintageLauncher vintageLauncher = new VintageLauncher(activity);
        vintageLauncher.setVintageId(v.getId());
        // Marks the winery list as the source of this vintage screen.
        vintageLauncher.screen = SearchSource.WINERY;
        vintageLauncher.openVintageDetails();
    }
}
