package dialogs;

import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;

/**
 * The fragment component's view of AddEditPersonalNoteDialogFragmentSupport's injection: the
 * dialog casts its component to this type once it is attached.
 */
public interface PersonalNoteDialogSupportInjector {
    void injectAddEditPersonalNoteDialogFragmentSupport(AddEditPersonalNoteDialogFragmentSupport fragment);
}
