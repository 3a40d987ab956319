package app.fragments.callbacks;

import com.soltator.fragments.ScanningFragment;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface ScanningFragmentListener {
    /**
     * Invoked when the scanning fragment attaches.
     * @param scanningFragment  The scanning fragment
     */
    public void injectScanningFragment(ScanningFragment scanningFragment);
}
