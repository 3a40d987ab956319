package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * A part of a knowledge scene that owns views: it makes them, keeps and restores its state, and may
 * add items to the options menu. The defaults make nothing and keep nothing.
 */
public abstract class ViewAttachable {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    public void saveState(Bundle bundle) {
    }

    public void restoreState(Bundle bundle) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedState) {
    }

    /** The colour behind the views; 0 leaves the scene's own. */
    public int getBackgroundColor() {
        return 0;
    }

    public Context getContext() {
        return null;
    }

    /** The toolbar to use as the action bar; null for a part without one. */
    public Toolbar getToolbar() {
        return null;
    }

    public boolean hasOptionsMenu() {
        return false;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
