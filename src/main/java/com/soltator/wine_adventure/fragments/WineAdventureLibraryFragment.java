package com.soltator.wine_adventure.fragments;

import adventurelibrary.BaseLibraryFragment;

import com.birbit.android.jobqueue.JobManager;

/**
 * Adds only the injected job queue to BaseLibraryFragment; gives this module its own library fragment type.
 */
public class WineAdventureLibraryFragment extends BaseLibraryFragment
{
	/**
	 * The app's job queue, injected by the fragment component.
	 */
	public JobManager jobManager;
}
