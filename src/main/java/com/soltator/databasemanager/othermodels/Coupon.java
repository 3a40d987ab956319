/*
 * Serializable holder of a coupon's code and message, with its subtotal and shipping amounts.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

public class Coupon implements Serializable {
    public String code;
    public String message;
    public BigDecimal subtotal_amount;
    public BigDecimal shipping_amount;
}
