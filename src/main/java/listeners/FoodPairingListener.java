package listeners;

import com.soltator.databasemanager.vivinomodels.Food;

/**
 * The food pairing list's selection: which foods are picked, and a tap that picks or unpicks one.
 */
public interface FoodPairingListener {
    boolean isFoodPairingSelected(Food food);

    void toggleFoodPairing(Food foodPairing);
}
