/*
 * Declares the injection entry point that supplies a ShopAlternativeBottomSheetFragment's
 * dependencies.
 */
package app.fragments.callbacks;

import com.soltator.fragments.ShopAlternativeBottomSheetFragment;

public interface ShopAlternativeSheetInjector {
    void injectShopAlternativeBottomSheetFragment(ShopAlternativeBottomSheetFragment fragment);
}
