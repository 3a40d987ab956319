/*
 * Combines Hilt wiring with the adventure library list. generatedComponent builds the
 * FragmentComponentManager lazily under componentLock, and both onAttach overloads wrap the host
 * context and run inject, which casts that component to AdventureLibraryInjector.
 * onGetLayoutInflater gives view code an inflater bound to the wrapped context. onCreateView
 * builds the RecyclerView and its WineAdventureLibraryAdapter, then onResume sorts
 * AdventureHelper's userAdventures into the adapter's four section items. showAdventures needs the
 * adapter, so a call before the view exists returns without effect.
 */
package adventurelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.AdventureLibraryInjector;
import adventure.ui.WineAdventureLibraryAdapter;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import pritaro.AdventureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hilt base and body of WineAdventureLibraryFragment: the user's wine adventures in four
 * sections, completed ones first (as badges), then the active, the available and the coming soon
 * ones. The sections are filled again on every resume, so progress made elsewhere shows.
 */
public abstract class BaseLibraryFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built on the first attach and kept; later calls reuse it rather than wrapping again.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked first check in generatedComponent sees a manager fully built by
     * another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Holds whether FragmentGetContextFix is disabled; when true, getContext returns the wrapper
     * even while the host context is null.
     */
    public boolean contextReady;
    public boolean injected = false;

    public RecyclerView recyclerView;
    public WineAdventureLibraryAdapter adapter;

    /**
     * Both onAttach overloads and getContext call this, but only the first call with a null
     * wrapper builds one.
     */
    private void createContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects the fragment's members the first time only.
     */
    public void inject() {
        // The flag is set before the injector runs, so a nested or repeated attach never injects a
        // second time.
        if (!injected) {
            injected = true;
            ((AdventureLibraryInjector) generatedComponent()).injectWineAdventureLibraryFragment((WineAdventureLibraryFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: only the first thread to take componentLock builds the manager;
        // the rest return it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Once detached, this returns null like a plain Fragment, unless the FragmentGetContextFix
        // flag says otherwise.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        createContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's, so view models asked for from this fragment go
        // through Hilt first.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        createContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity fails this check with the message below,
        // instead of keeping a wrapper around the old activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        createContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone lets every view inflated for this fragment see the Hilt wrapper as its
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // requireActivity is available here because onCreateView only runs after attach.
        adapter = new WineAdventureLibraryAdapter(requireActivity());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilled on each resume, so adventures started or finished on another screen show in the
        // right section when the user comes back.
        showAdventures();
    }

    /**
     * Sorts the user's adventures into the four sections: completed; started or running on their
     * own (active); previews, which cannot be started yet (coming soon); the rest (available).
     */
    public void showAdventures() {
        // Before onCreateView, or after a call that left no adapter, there is nothing to fill.
        if (adapter == null) {
            return;
        }
        List<UserAdventure> completed = new ArrayList<>();
        List<UserAdventure> active = new ArrayList<>();
        List<UserAdventure> available = new ArrayList<>();
        List<UserAdventure> comingSoon = new ArrayList<>();
        // The loop runs over a copy, so the helper's list can change while it runs.
        for (UserAdventure userAdventure : new ArrayList<>(AdventureHelper.getInstance().userAdventures)) {
            if (userAdventure == null || userAdventure.adventure == null) {
                continue;
            }
            // Order decides the section: an adventure that is both completed and active goes only
            // to completed. A STARTED progress status counts as active even when isActive is
            // false. PREVIEW is checked only for the rest.
            if (AdventureHelper.isCompleted(userAdventure)) {
                completed.add(userAdventure);
            } else if (AdventureHelper.isActive(userAdventure)
                    || (userAdventure.progress != null && userAdventure.progress.status == Progress.ProgressStatus.STARTED)) {
                active.add(userAdventure);
            } else if (Adventure.Type.PREVIEW.equals(userAdventure.adventure.type)) {
                comingSoon.add(userAdventure);
            } else {
                available.add(userAdventure);
            }
        }
        // headerItem takes the completed adventures, which the adapter shows as badges.
        adapter.headerItem.adventures = completed;
        adapter.activeItem.adventures = active;
        adapter.availableItem.adventures = available;
        adapter.comingSoonItem.adventures = comingSoon;
        // Every section is redrawn together, since all four lists were replaced.
        adapter.notifyDataSetChanged();
    }
}
