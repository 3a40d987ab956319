/*
 * Tells the host activity, through its RetakeHost interface, to use the current image; the
 * fragment must be attached and its activity must implement RetakeHost.
 */
package app.fragments.callbacks;

import android.view.View;

import com.soltator.fragments.ScanningFragmentForRetake;

public final class RetakeClickListener implements View.OnClickListener {
    public final ScanningFragmentForRetake fragment;

    public RetakeClickListener(ScanningFragmentForRetake fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((ScanningFragmentForRetake.RetakeHost)this.fragment.getActivity()).onUseImage();
    }
}
