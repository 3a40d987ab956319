/*
 * Computes count! once in the constructor and keeps both values, e.g. count 4 gives 24 and count 0
 * gives 1.
 */
package app.ui2;

public final class Factorial {

    public final int count;
    public final int factorial;

    public Factorial(int count) {
        this.count = count;
        int factorial = 1;
        for (int i = 1; i <= this.count; i++) {
            factorial *= i;
        }
        this.factorial = factorial;
    }
}
