package com.soltator.jsonModels;

/**
 * An extra charge line: its description, unit price, unit count and total amount.
 */
public class Extra implements java.io.Serializable {
    public String description;
    public java.math.BigDecimal total_amount;
    public java.math.BigDecimal unit_price;
    public int unit_count;
}
