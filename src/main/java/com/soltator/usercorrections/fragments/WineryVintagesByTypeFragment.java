/*
 * Lists the other wines of one winery, leaving out the wine of the given user vintage. The list is
 * narrowed either to one wine type or to every type outside an excluded set. The two factory
 * methods store the winery id, the user vintage id, and either the type or the excluded type
 * numbers. onViewCreated picks the SQL from whichever argument is present, runs it synchronously,
 * and fills the adapter inherited from the base fragment. That adapter shows a footer when the
 * user vintage has a label scan.
 */
package com.soltator.usercorrections.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import loaders.VintageSearchLoader;

import search.ProfileSearchHelper;

public class WineryVintagesByTypeFragment extends VintageBoxFragment {
    public long wineryId;
    public long userVintageId;
    public WineType wineType;

    /**
     * The winery's other wines of one type.
     */
    public static WineryVintagesByTypeFragment newInstance(Long wineryId, Long userVintageId, WineType wineType) {
        WineryVintagesByTypeFragment fragment = new WineryVintagesByTypeFragment();
        Bundle args = new Bundle();
        // Both ids must be non-null, because putLong unboxes them.
        args.putLong("arg_winery_id", wineryId);
        args.putLong("arg_user_vintage_id", userVintageId);
        // Stored as Serializable, and its presence is what selects the single-type query later.
        args.putSerializable("arg_wine_type", wineType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The winery's other wines of every type but the excluded ones, which the query gets as a
     * list of type numbers (e.g. "1,2,3").
     */
    public static WineryVintagesByTypeFragment newInstance(Long wineryId, Long userVintageId, Set<WineType> excludedWineTypes) {
        WineryVintagesByTypeFragment fragment = new WineryVintagesByTypeFragment();
        Bundle args = new Bundle();
        args.putLong("arg_winery_id", wineryId);
        args.putLong("arg_user_vintage_id", userVintageId);
        StringBuilder numbers = new StringBuilder();
        // Numbers are joined by commas in the set's iteration order. For example, types numbered 1
        // and 3 give "1,3".
        for (WineType type : excludedWineTypes) {
            if (numbers.length() > 0) {
                numbers.append(',');
            }
            numbers.append(type.number());
        }
        args.putString("arg_excluded_wine_types", numbers.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.wineryId = getArguments().getLong("arg_winery_id");
        this.userVintageId = getArguments().getLong("arg_user_vintage_id");
        // getSerializable returns null when the excluded-types factory was used, so wineType is
        // read only in the branch that checks for the key.
        this.wineType = (WineType) getArguments().getSerializable("arg_wine_type");
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bindings are added in placeholder order: the own wine id for "<>", then the winery id,
        // then the type number in the single-type case.
        ArrayList<Object> whereValues = new ArrayList<>();
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        // The wine behind the user vintage's local vintage is the one left out of the list.
        whereValues.add(userVintage.getLocal_vintage().getWine_id());
        whereValues.add(wineryId);
        String sqlQuery;
        // The wine-type key takes priority. The excluded-types key is checked only when the
        // wine-type key is absent.
        if (getArguments().containsKey("arg_wine_type")) {
            StringBuilder sql = new StringBuilder(" JOIN WINE W  ON W.")
                    .append(WineDao.Properties.Id.columnName)
                    .append(" = T.").append(VintageDao.Properties.Wine_id.columnName)
                    .append(" WHERE W.").append(WineDao.Properties.Id.columnName).append(" <> ? ")
                    .append(" AND W.").append(WineDao.Properties.Winery_id.columnName).append(" = ? ")
                    .append(" AND W.").append(WineDao.Properties.Type_id.columnName).append(" = ? ")
                    .append(" GROUP BY W.").append(WineDao.Properties.Id.columnName)
                    .append(" ORDER BY W.").append(WineDao.Properties.Name.columnName);
            sqlQuery = sql.toString();
            // The third binding exists only in this branch, which is the only one with a third
            // placeholder.
            whereValues.add(wineType.number());
        } else if (getArguments().containsKey("arg_excluded_wine_types")) {
            StringBuilder sql = new StringBuilder(" JOIN WINE W  ON W.")
                    .append(WineDao.Properties.Id.columnName)
                    .append(" = T.").append(VintageDao.Properties.Wine_id.columnName)
                    .append(" WHERE W.").append(WineDao.Properties.Id.columnName).append(" <> ? ")
                    .append(" AND W.").append(WineDao.Properties.Winery_id.columnName).append(" = ? ")
                    .append(" AND W.").append(WineDao.Properties.Type_id.columnName).append(" NOT IN (")
                    .append(getArguments().getString("arg_excluded_wine_types"))
                    .append(") GROUP BY W.").append(WineDao.Properties.Id.columnName)
                    .append(" ORDER BY W.").append(WineDao.Properties.Name.columnName);
            sqlQuery = sql.toString();
        } else {
            // With neither key present, every other wine of the winery is listed regardless of
            // type.
            StringBuilder sql = new StringBuilder(" JOIN WINE W  ON W.")
                    .append(WineDao.Properties.Id.columnName)
                    .append(" = T.").append(VintageDao.Properties.Wine_id.columnName)
                    .append(" WHERE W.").append(WineDao.Properties.Id.columnName).append(" <> ? ")
                    .append(" AND W.").append(WineDao.Properties.Winery_id.columnName).append(" = ? ")
                    .append(" GROUP BY W.").append(WineDao.Properties.Id.columnName)
                    .append(" ORDER BY W.").append(WineDao.Properties.Name.columnName);
            sqlQuery = sql.toString();
        }

        // Runs on the main thread each time the view is created.
        final List<Vintage> vintages = DatabaseHelper.getVintageDao2().queryRawCreateListArgs(sqlQuery, whereValues).list();
        vintages.size();
        List<ProfileSearchHelper> items = VintageSearchLoader.toSearchItems(vintages, null);
        boolean hasLabelScan = userVintage.getLabelScan() != null;
        // The BaseVintageAdapter from VintageBoxFragment is kept here. Only its items and footer
        // flag are replaced before the refresh.
        adapter.items = items;
        adapter.footerEnabled = hasLabelScan;
        adapter.notifyDataSetChanged();
    }
}
