package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

/**
 * The sign-in and sign-up screen. It hosts the sisu fragments in one container, starting with the
 * landing page.
 */
public class SiSuActivity extends AppCompatActivity {
    public FragmentContainerView container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FragmentContainerView(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // After a restore the fragment manager brings the back stack back itself.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    public void showInitialFragment() {
        Fragment landing = getSupportFragmentManager().getFragmentFactory()
            .instantiate(getClassLoader(), "com.soltator.fragments.sisu.UserLandingFragment");
        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(container.getId(), landing, "UserLandingFragment")
            .commit();
    }
}
