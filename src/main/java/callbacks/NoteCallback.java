package callbacks;

/**
 * The screen hosting the cellar note dialog (MyCellarNoteDialogFragment); it must implement this.
 */
public interface NoteCallback {
    /** Keeps the note the user saved. */
    void saveNote(String note);
}
