/*
 * Pairs a label with an amount that the constructor always fixes at 1.
 */
package app.holders;

public final class AmountParams {
    public final String label;
    public final double amount;

    public AmountParams(String label) {
        this.label = label;
        this.amount = 1;
    }
}
