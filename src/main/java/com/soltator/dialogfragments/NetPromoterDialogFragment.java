/*
 * Concrete, instantiable subclass of BaseNetPromoterDialogFragment that adds no members of its
 * own.
 */
package com.soltator.dialogfragments;

import dialogs.BaseNetPromoterDialogFragment;

public class NetPromoterDialogFragment extends BaseNetPromoterDialogFragment {}
