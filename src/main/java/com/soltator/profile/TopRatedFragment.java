/*
 * Adds no members and only forwards everything from ProfileHiltFragment.
 */
package com.soltator.profile;

import profile.ProfileHiltFragment;

public class TopRatedFragment extends ProfileHiltFragment {
}
