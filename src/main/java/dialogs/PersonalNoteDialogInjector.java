package dialogs;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragment;

/**
 * The fragment component's view of AddEditPersonalNoteDialogFragment's injection: the dialog
 * casts its component to this type once it is attached.
 */
public interface PersonalNoteDialogInjector {
    void injectAddEditPersonalNoteDialogFragment(AddEditPersonalNoteDialogFragment fragment);
}
