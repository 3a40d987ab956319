package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The views of one of several small layouts, picked by kind: a root and six parts in the order
 * the layout's builder passes them. Each layout reads its parts under its own names; parts of
 * other layouts stay null.
 * <ul>
 * <li>0, location picker: search view, map, no-pickup-locations text, pager, search-area chip,
 * toolbar</li>
 * <li>2, taste profile alternative style: choice group, message, never, often, rarely,
 * sometimes</li>
 * <li>3, notifications: ask and no-new views, notification list, progress binding, swipe refresh
 * layout, root</li>
 * <li>5, review row: barrier, divider, edit link, profile part, rating part, translate link</li>
 * <li>summary tabs (no kind): chip group, critics chip, facts chip, header, highlights chip,
 * summary list</li>
 * </ul>
 */
public final class LoaderHolder implements ViewBinding {

   /** Kind of the summary tabs layout, the one built without a kind. */
   public static final int KIND_SUMMARY_TABS = 1;

   public final int kind;
   public final View root;

   // location picker (0)
   public Object searchView;
   public Object map;
   public Object pager;
   public Object searchArea;
   public Object toolbar;
   /** The location picker's card shown when no pickup location was found. */
   public Object emptyCard;

   // taste profile alternative style (2)
   public View message;
   public View never;
   public View often;
   public View rarely;
   public View sometimes;

   // notifications (3)
   public Object notifications;
   public Object progress;
   public Object askNotifications;
   public Object noNewNotifications;
   public Object swipeRefreshLayout;
   /** The notification list and the progress binding under the names the load handlers use. */
   public Object recyclerView;
   public Object progressBarLayout;

   // review row (5); binding is the profile part too
   public Object divider;
   public Object editReview;
   public Object profileContent;
   public Object binding;
   public Object ratingContent;
   public Object translate;

   // summary tabs
   public Object chipGroup;
   public Object criticsChip;
   public Object factsChip;
   public Object highlightsChip;
   public Object summaryData;

   public LoaderHolder(View root, Object a, Object b, Object c, Object d, Object e, Object f, int kind) {
      this.root = root;
      this.kind = kind;
      switch (kind) {
         case 0:
            searchView = a;
            map = b;
            emptyCard = c;
            pager = d;
            searchArea = e;
            toolbar = f;
            break;
         case 2:
            message = (View) b;
            never = (View) c;
            often = (View) d;
            rarely = (View) e;
            sometimes = (View) f;
            break;
         case 3:
            askNotifications = a;
            noNewNotifications = b;
            notifications = c;
            recyclerView = c;
            progress = d;
            progressBarLayout = d;
            swipeRefreshLayout = e;
            break;
         case 5:
            divider = b;
            editReview = c;
            profileContent = d;
            binding = d;
            ratingContent = e;
            translate = f;
            break;
         case KIND_SUMMARY_TABS:
            chipGroup = a;
            criticsChip = b;
            factsChip = c;
            highlightsChip = e;
            summaryData = f;
            break;
         default:
            throw new IllegalArgumentException("Unknown layout kind " + kind);
      }
   }

   /** The summary tabs layout. */
   public LoaderHolder(View root, Object chipGroup, Object criticsChip, Object factsChip, Object header,
         Object highlightsChip, Object summaryData) {
      this(root, chipGroup, criticsChip, factsChip, header, highlightsChip, summaryData, KIND_SUMMARY_TABS);
   }

   @Override
   public View getRoot() {
      return root;
   }

   /** Notifications layout: shows the fullscreen progress over the list. */
   public void showLoader() {
      com.soltator.views.AnimationUtils.showView(((com.soltator.views.databinding.ProgressBarFullscreenBinding) progress).progressBarContainer);
   }
}
