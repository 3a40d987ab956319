/*
 * Configures the shared wine list screen as the cellar. It supplies SQL that keeps only vintages
 * with a positive cellar count, plus BaseWineListActivity's latest-vintage clause, and orders them
 * newest first by cellaring time, falling back to creation time. onCreate puts the list adapter in
 * selection mode with the WAS_ADDED_CELLAR action.
 */
package com.soltator.activities;

import android.os.Bundle;

import app.adapters.WineListAdapter;
import app.filter2.WineFilter;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import soltator.web.app.R;

public class CellarListActivity extends BaseWineListActivity
{

   @Override
   public final int getEmptyLayoutId()
   {
      return R.layout.no_wines_cellar;
   }

   @Override
   public final String getListKey()
   {
      return "My cellar";
   }

   @Override
   public final String getListTitle()
   {
      // Builds "CASE WHEN UV.<cellared> IS NOT NULL THEN UV.<cellared> ELSE UV.<created> END
      // DESC", so a vintage never cellared sorts by its creation time.
      StringBuilder sb = new StringBuilder();

      sb.append("CASE WHEN UV.").append(UserVintageDao.Properties.Cellared_at.columnName)
        .append(" IS NOT NULL THEN UV.").append(UserVintageDao.Properties.Cellared_at.columnName)
        .append(" ELSE UV.").append(UserVintageDao.Properties.Created_at.columnName).append(" END DESC");

      return sb.toString();
   }

   @Override
   public final String getInitialQuery()
   {
      return "UV." + UserVintageDao.Properties.Cellar_count.columnName + " > 0" + BaseWineListActivity.buildLatestVintageClause();
   }

   @Override
   public final WineFilter getWineListType()
   {
      return WineFilter.MYCOLLECTION_WINES;
   }

   @Override
   public final boolean isSearchEnabled()
   {
      return true;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // The adapter is read only after super.onCreate, which must leave wineListFragment and its
      // adapter in place.
      WineListAdapter wineListAdapter = wineListFragment.adapter;
      wineListAdapter.selectionMode = true;
      wineListAdapter.actionType = UserVintageUnified.ActionType.WAS_ADDED_CELLAR;
   }
}
