package app.campaign;

import androidx.annotation.Nullable;

import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.cart.MixedCaseBand;

import model.VintageUtils;

public final class MixedCaseHelper {
  public boolean expanded;
  /** Set once the cart has shown this helper's mixed-case banner; the impression is tracked once. */
  public boolean bannerShown;
  /**
   * Returns the first mixed case of the response, after updating its vintages.
   */
  public static MixedCase getFirstCase(MixedCases boxResponse) {
      MixedCase mixedCase = null;
      if (boxResponse != null && boxResponse.cases != null && !boxResponse.cases.isEmpty()) {
          mixedCase = boxResponse.cases.get(0);
          updateVintageFlags(mixedCase);
      }

      return mixedCase;
  }
  public static void updateVintageFlags(@Nullable MixedCase mixedCase) {
      if (mixedCase != null && mixedCase.contents != null) {
          // Each content and its item must be non-null.
          for (int i = 0; i < mixedCase.contents.size(); i++) {
              MixedContent mixedContent = mixedCase.contents.get(i);
              VintageUtils.updateVintage(mixedContent.item.vintage, false);
          }
      }
  }
  /**
   * Updates the expanded state of a loaded card and refreshes it.
   */
  public static void updateCartState(CartBackend cart, final MixedCaseBand mixedCaseCard) {
    // Nothing changes unless both are present and the card has loaded. expanded then mirrors
    // hasMixedCase before the refresh.
    if (mixedCaseCard != null && cart != null && mixedCaseCard.loaded) {
      if (mixedCaseCard.hasMixedCase) {
        mixedCaseCard.mixedCaseHelper.expanded = true;
      } else {
        mixedCaseCard.mixedCaseHelper.expanded = false;
      }

      mixedCaseCard.refresh();
    }
  }
}
