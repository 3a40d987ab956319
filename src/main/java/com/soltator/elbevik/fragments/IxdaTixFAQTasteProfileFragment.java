package com.soltator.elbevik.fragments;

import ixdatix.tasteprofile.HiltFragmentBase;

/**
 * The taste profile FAQ Fragment
 */
public class IxdaTixFAQTasteProfileFragment extends HiltFragmentBase {
}
