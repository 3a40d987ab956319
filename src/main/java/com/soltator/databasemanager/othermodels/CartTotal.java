/*
 * Holds only the cart's shipping amount, as a BigDecimal.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

public class CartTotal implements Serializable {
    public BigDecimal shipping_amount;
}
