package com.soltator.winedetails;

import app.scan.ui.InjectedWineFragment;

/**
 * An empty fragment subclass; all of its behaviour comes from InjectedWineFragment.
 */
public class WineActionsFragment extends InjectedWineFragment {


}
