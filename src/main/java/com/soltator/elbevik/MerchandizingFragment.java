/*
 * Declares no members of its own; all behaviour comes from MerchandizingFragmentBase.
 */
package com.soltator.elbevik;

import app.fragments.MerchandizingFragmentBase;

public class MerchandizingFragment extends MerchandizingFragmentBase {
}
