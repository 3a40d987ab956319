package dialogs;

import com.soltator.dialogfragments.NetPromoterDialogFragment;

/**
 * The fragment component's view of NetPromoterDialogFragment's injection: its Hilt base
 * (BaseNetPromoterDialogFragment) casts the component to this type once the dialog is attached.
 */
public interface NetPromoterDialogInjector {
    void injectNetPromoterDialogFragment(NetPromoterDialogFragment fragment);
}
