package payment;

import com.soltator.fragments.QuantityPickerBottomSheet;

/**
 * The screen that hosts the quantity picker. Once the shipping state and zip code are known (or
 * not needed), the picker hands it the item to put in the cart.
 */
public interface ZipCodeHost {
    void onAddToCart(QuantityPickerBottomSheet.AddToCartArgs args);
}
