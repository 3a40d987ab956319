/*
 * Tests a value against a fixed list, chosen by mode: mode 0 treats the value as a Merchant and
 * matches it against any list item through MerchantIdPredicate, and every other mode casts the
 * value to String and looks it up with List.contains.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.vivinomodels.Merchant;

import java.util.List;
import java.util.function.Predicate;

public final class ListMatcher implements Predicate {
   public final int mode;
   public final List items;

   public ListMatcher(int mode, List items) {
      this.mode = mode;
      this.items = items;
   }

   @Override
   public final boolean test(Object value) {
      int mode = this.mode;
      List items = this.items;
      boolean r;
      switch (mode) {
         case 0:
            Merchant merchant = (Merchant) value;
            // Stops at the first item that matches; an empty list gives false.
            r = items.stream().anyMatch(new MerchantIdPredicate(merchant));
            break;
         default:
            // Any mode other than 0 lands here; a value that is not a String throws
            // ClassCastException.
            r = items.contains((String) value);
      }

      return r;
   }
}
