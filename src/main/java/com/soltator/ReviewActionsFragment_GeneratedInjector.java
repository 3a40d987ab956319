package com.soltator;

import com.soltator.fragments.ReviewActionsFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injects ReviewActionsFragment's fields once, on first attach (ReviewActionsHiltBase); the
 * fragment component (FragmentInjectorImpl) implements it.
 */
@OriginatingElement(topLevelClass = ReviewActionsFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReviewActionsFragment_GeneratedInjector {
    void injectReviewActionsFragment(ReviewActionsFragment reviewActionsFragment);
}
