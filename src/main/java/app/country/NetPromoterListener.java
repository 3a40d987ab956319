package app.country;

import com.soltator.dialogfragments.NetPromoterDialogFragment;

/**
 * Callback that receives the net promoter dialog.
 */
public interface NetPromoterListener {
    /**
     * Receives the dialog instance that raised the action.
     */
    void onNetPromoterAction(NetPromoterDialogFragment dialog);
}
