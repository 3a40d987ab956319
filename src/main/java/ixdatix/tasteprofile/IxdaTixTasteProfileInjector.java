/*
 * Declares the members-injection entry point that the Hilt base fragment casts its component to.
 */
package ixdatix.tasteprofile;

import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

public interface IxdaTixTasteProfileInjector {
    void injectFragment(IxdaTixFAQTasteProfileFragment f);
}
