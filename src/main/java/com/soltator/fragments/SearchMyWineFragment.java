/*
 * Hosts the result list for a search of the user's own wines, and clears the host activity's
 * long-press selection whenever the list's scroll state changes while items are selected. The
 * activity must implement ResultsHost. onAttach casts the context and stores it in host, and the
 * scroll listener set up in onCreateView depends on that.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class SearchMyWineFragment extends BaseSearchFragment {
   public ResultsHost host;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A context that does not implement ResultsHost makes this cast throw a ClassCastException.
      this.host = (ResultsHost)context;
   }

   @Override
   public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
      View root = inflator.inflate(R.layout.search_my_wines_or_soltator_layout1, container, false);
      RecyclerView searchResultsList = root.findViewById(R.id.listView);
      RelativeLayout searchFlipper = root.findViewById(R.id.searchWine_flipper);
      TextView noMatchesTextView = root.findViewById(R.id.no_wine_match_TextView);
      searchResultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            List longPressedItems = SearchMyWineFragment.this.host.getLongPressedItems();
            // Resets only when a selection exists; a null or empty list is left untouched. The
            // reset is passed no view.
            if(longPressedItems != null && longPressedItems.size() > 0) {
               SearchMyWineFragment.this.host.resetLongPressedItems((View)null);
            }

         }
      });
      return root;
   }

   public static interface ResultsHost {
      void resetLongPressedItems(View view);

      ArrayList getLongPressedItems();
   }
}
