/*
 * Binds a call-to-action button and its circular loading indicator inside a container whose type
 * depends on kind: 1 is a ConstraintLayout, 2 a FrameLayout, and any other value a LinearLayout.
 * bind looks up both children by ID and throws if either is absent. It always builds kind 1, so
 * the view passed to it must be a ConstraintLayout.
 */
package app.binding3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.util.ViewFinder;
import soltator.web.app.R;

public final class ButtonLoaderBinding implements ViewBinding {
  public final int kind;

  public final ViewGroup container;

  public final Object ctaButton;

  public final View ctaLoader;

  /**
   * The root must be of the layout type that kind selects, or getRoot throws ClassCastException.
   */
  public ButtonLoaderBinding(ViewGroup rootView, Object ctaButton, View ctaLoader, int kind) {
    this.kind = kind;
    this.container = rootView;
    this.ctaButton = ctaButton;
    this.ctaLoader = ctaLoader;
  }

  @Override
  public View getRoot() {
    switch (this.kind) {
      default: {
        LinearLayout root;
        // The inner switch has identical branches, so every kind other than 1 and 2 is cast to
        // LinearLayout.
        switch (this.kind) {
          default: root = (LinearLayout) container; break;
          case 0: root = (LinearLayout) container; break;
        }
        return root;
      }
      case 1: return (ConstraintLayout) container;
      case 2: return (FrameLayout) container;
      }
  }

  public static ButtonLoaderBinding bind(View rootView) {
    int id;
    // Breaking out of the labelled block sends each failed lookup to the error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.btn_cta;
      Button btnCta = (Button) ViewFinder.findChildViewById(id, rootView);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.btn_cta_loader;
      CircularProgressIndicator btnCtaLoader = (CircularProgressIndicator) ViewFinder.findChildViewById(id, rootView);
      if (btnCtaLoader == null) {
        break missingId;
      }

      return new ButtonLoaderBinding((ConstraintLayout) rootView, btnCta, btnCtaLoader, 1);
    }
    // Resolves the failing ID to its resource name, so the message names the absent view instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
