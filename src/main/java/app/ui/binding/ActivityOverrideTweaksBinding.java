/*
 * Inflates or binds the override-tweaks layout and exposes its tab bar and key list as typed
 * fields. Both inflate overloads go through bind, which looks up each required view in turn and
 * stops at the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import soltator.web.app.R;

/**
 * Holds the views of activity_override_tweaks: the tabs (feature flags, settings) and the list of
 * keys below them.
 */
public final class ActivityOverrideTweaksBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final TabLayout tabLayout;
   public final RecyclerView recyclerView;

   private ActivityOverrideTweaksBinding(LinearLayout rootView, TabLayout tabLayout, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.tabLayout = tabLayout;
      this.recyclerView = recyclerView;
   }

   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   public static ActivityOverrideTweaksBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityOverrideTweaksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false and adding the view afterwards makes the returned view
      // the layout's own root, so bind can cast it; attachToParent needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_override_tweaks, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ActivityOverrideTweaksBinding bind(View rootView) {
      // id tracks the view being sought, so the exception names whichever lookup came back null,
      // e.g. the tab layout, before the list is even tried.
      int id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout != null) {
         id = R.id.recyclerView;
         RecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView != null) {
            // The cast requires the layout's root to be a LinearLayout.
            return new ActivityOverrideTweaksBinding((LinearLayout) rootView, tabLayout, recyclerView);
         }
      }
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
   }
}
