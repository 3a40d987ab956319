/*
 * Holder for the loading footer row; it only inflates the loading layout, and
 * LoadingVintageAdapter never binds it.
 */
package app.viewmodels;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltator.usercorrections.R;

public final class LoadingViewHolder extends BaseWineViewHolder {
    public LoadingViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loading, parent, false));
    }
}
