/*
 * Declares a single hook that receives an UpsellingFragment for injection.
 */
package app.fragments;

import com.soltator.elbevik.UpsellingFragment;

public interface UpsellingFragmentCallback {

    void injectUpsellingFragment(UpsellingFragment fragment);
}
