package app.media;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteUserBackgroundImageWorker;

import app.settings.SettingsFragment2;

/**
 * The delete button of an image the user set in the settings. Kind 2 is the profile background:
 * it is forgotten here, deleted on the server by DeleteUserBackgroundImageWorker, and the settings
 * row offers "add" again.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public static final int KIND_PROFILE_BACKGROUND = 2;

    public final SettingsFragment2 fragment;
    public final int kind;

    public DeleteClickListener(SettingsFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind != KIND_PROFILE_BACKGROUND) {
            return;
        }
        CoreApplication.instance.getPreferences().edit().remove("preference_profile_background").apply();
        ConnectedWorker.enqueueReplace("delete_background_image", DeleteUserBackgroundImageWorker.class);
        fragment.updateProfileBackground(null);
        if (fragment.getListView() != null && fragment.getListView().getAdapter() != null) {
            // The background preference is the first row.
            fragment.getListView().getAdapter().notifyItemChanged(0);
        }
    }
}
