package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.ViewFinder;

import soltator.web.app.R;

/**
 * The views of one of several layouts: a root and six parts in the order the layout's builder
 * passes them, each layout reading them under its own names.
 * <ul>
 * <li>kind 0, pickup location sheet: address, bottom sheet, deliver-here button, name, opening
 * hours, opening hours heading</li>
 * <li>kind 5, a review's author part: alias, comment count, date, featured badge, like box,
 * profile image</li>
 * <li>no kind, a review's rating part (star guideline, other-vintage label, own featured badge, own
 * profile image, rating, note) or the block user dialog (block button, close button, container,
 * divider, message, title): both read the same six slots</li>
 * <li>{@link #bind}: the wine explorer screen</li>
 * </ul>
 */
public final class PickupLocationBinding implements ViewBinding {

   public final View root;

   // pickup location sheet (0)
   public Object address;
   public Object bottomSheet;
   public Object deliverHere;
   public Object name;
   public Object openingHours;

   // review parts (5 and no kind)
   public Object titleText;
   public Object countText;
   public Object bodyText;
   public Object badgeView;
   public Object actionView;
   public Object avatarImage;
   public Object checkBox;

   // block user dialog (no kind)
   public View blockUserButton;
   public View closeButton;
   public View container;
   public TextView titleView;

   // wine explorer (bind)
   public View progressBar;
   public View discoverSectionContainer;
   public RecyclerView recyclerViewDiscoverSection;
   public View wineExplorerContainer;
   public RecyclerView recyclerViewWineExplorer;

   public PickupLocationBinding(View root, Object a, Object b, Object c, Object d, Object e, Object f, int kind) {
      this.root = root;
      switch (kind) {
         case 0:
            address = a;
            bottomSheet = b;
            deliverHere = c;
            name = d;
            openingHours = e;
            break;
         case 5:
            titleText = a;
            countText = b;
            bodyText = c;
            badgeView = d;
            actionView = e;
            checkBox = e;
            avatarImage = f;
            break;
         default:
            throw new IllegalArgumentException("Unknown layout kind " + kind);
      }
   }

   /** A review's rating part, or the block user dialog. */
   public PickupLocationBinding(View root, View a, View b, View c, View d, View e, View f) {
      this.root = root;
      badgeView = a;
      titleText = b;
      actionView = c;
      avatarImage = d;
      countText = e;
      bodyText = f;
      blockUserButton = a;
      closeButton = b;
      container = c;
      titleView = f instanceof TextView ? (TextView) f : null;
   }

   private PickupLocationBinding(View root, View progressBar, View discoverSectionContainer,
         RecyclerView recyclerViewDiscoverSection, View wineExplorerContainer, RecyclerView recyclerViewWineExplorer) {
      this.root = root;
      this.progressBar = progressBar;
      this.discoverSectionContainer = discoverSectionContainer;
      this.recyclerViewDiscoverSection = recyclerViewDiscoverSection;
      this.wineExplorerContainer = wineExplorerContainer;
      this.recyclerViewWineExplorer = recyclerViewWineExplorer;
   }

   /** The wine explorer screen (R.layout.wine_explorer_fragment) under this root. */
   public static PickupLocationBinding bind(View root) {
      int id = R.id.progress_bar;
      View progressBar = ViewFinder.findView(id, root);
      if (progressBar != null) {
         id = R.id.discover_section_container;
         View discoverSectionContainer = ViewFinder.findView(id, root);
         if (discoverSectionContainer != null) {
            id = R.id.recycler_view_discover_section;
            RecyclerView recyclerViewDiscoverSection = (RecyclerView) ViewFinder.findView(id, root);
            if (recyclerViewDiscoverSection != null) {
               id = R.id.wine_explorer_container;
               View wineExplorerContainer = ViewFinder.findView(id, root);
               if (wineExplorerContainer != null) {
                  id = R.id.recycler_view_wine_explorer;
                  RecyclerView recyclerViewWineExplorer = (RecyclerView) ViewFinder.findView(id, root);
                  if (recyclerViewWineExplorer != null) {
                     return new PickupLocationBinding(root, progressBar, discoverSectionContainer,
                           recyclerViewDiscoverSection, wineExplorerContainer, recyclerViewWineExplorer);
                  }
               }
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   @Override
   public View getRoot() {
      return root;
   }
}
