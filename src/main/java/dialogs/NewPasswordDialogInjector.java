package dialogs;

import com.soltator.dialogfragments.CreateNewPasswordDialogFragment;

/**
 * The fragment component's view of CreateNewPasswordDialogFragment's injection: its Hilt base
 * casts the component to this type once the fragment is attached.
 */
public interface NewPasswordDialogInjector {
    void injectCreateNewPasswordDialogFragment(CreateNewPasswordDialogFragment fragment);
}
