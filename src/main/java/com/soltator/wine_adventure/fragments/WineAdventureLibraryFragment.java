package com.soltator.wine_adventure.fragments;

import adventurelibrary.BaseLibraryFragment;

/**
 * Adds nothing to BaseLibraryFragment; gives this module its own library fragment type.
 */
public class WineAdventureLibraryFragment extends BaseLibraryFragment
{
}
