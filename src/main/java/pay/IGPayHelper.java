package pay;

import com.soltator.fragments.QuantityPickerBottomSheet;

/**
 * The screen that hosts the zip code sheet. Once the zip code has been stored as the shipping
 * address, the sheet hands back the cart item it was opened for.
 */
public interface IGPayHelper {
    void onShippingUpdated(QuantityPickerBottomSheet.AddToCartArgs args);
}
