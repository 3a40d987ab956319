package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the editor note screen (editor_note_activity), which EditorNoteActivity looks
 * up one by one: the note in a bottom sheet, the expert's picture, name and title, the offer
 * title and the toolbar.
 */
public final class FragmentUserLandingBinding implements ViewBinding {
   public final RelativeLayout rootView;
   public final LinearLayout bottomSheet;
   public final TextView editorNote;
   public final ImageView expertImage;
   public final TextView expertNameAndDesignation;
   public final TextView offerTitle;
   public final Toolbar toolbar;

   public FragmentUserLandingBinding(RelativeLayout rootView, LinearLayout bottomSheet, TextView editorNote,
         ImageView expertImage, TextView expertNameAndDesignation, TextView offerTitle, Toolbar toolbar) {
      this.rootView = rootView;
      this.bottomSheet = bottomSheet;
      this.editorNote = editorNote;
      this.expertImage = expertImage;
      this.expertNameAndDesignation = expertNameAndDesignation;
      this.offerTitle = offerTitle;
      this.toolbar = toolbar;
   }

   @Override
   public View getRoot() {
      return rootView;
   }
}
