/*
 * Holder for the add-wine entry in the list layout; it inflates its layout without attaching it,
 * leaving that to RecyclerView, and binds no data.
 */
package app.viewmodels;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

public final class AddWineSimpleHolder extends RecyclerView.ViewHolder {
    public AddWineSimpleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.addwine_itemlayout, parent, false));
    }
}
