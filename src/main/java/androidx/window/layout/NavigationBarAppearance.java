package androidx.window.layout;

import android.view.WindowInsetsController;

public final class NavigationBarAppearance {
    public static void clearLightNavigationBars(WindowInsetsController controller) {
        // A value of 0 under this mask clears only the masked bit and leaves other appearance flags
        // unchanged.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

}
