package com.soltator.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import soltator.web.app.R;

/**
 * The sign-in and sign-up screen. It hosts the sisu fragments in one container, starting with the
 * landing page.
 */
public class SiSuActivity extends Hilt_SiSuActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentContainerView container = new FragmentContainerView(this);
        container.setId(R.id.fragment_container_view);
        setContentView(container);
        // The status bar follows the back stack (see getStatusBarUpdater).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Function0<Unit> updater = getStatusBarUpdater();
            if (updater != null) {
                updater.invoke();
            }
        });
        // After a restore the fragment manager brings the back stack back itself.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    /**
     * Run whenever the fragment back stack changes; null leaves the status bar as the theme sets
     * it. Variants of this screen recolour it for their own pages.
     */
    public Function0<Unit> getStatusBarUpdater() {
        return null;
    }

    public void showInitialFragment() {
        Fragment landing = getSupportFragmentManager().getFragmentFactory()
            .instantiate(getClassLoader(), "com.soltator.fragments.sisu.UserLandingFragment");
        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container_view, landing, "UserLandingFragment")
            .commit();
    }
}
