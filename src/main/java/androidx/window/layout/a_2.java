package androidx.window.layout;

import android.view.WindowInsetsController;

public final class a_2 {
    public static void b(WindowInsetsController controller) {
        // A value of 0 under mask 16 clears only the masked bits and leaves other appearance flags
        // unchanged.
        controller.setSystemBarsAppearance(0, 16);
    }

}
