/*
 * Converts BigIntegers to little-endian arrays of 32-bit limbs, runs each limb routine into an
 * output array, converts the output back and compares it with BigInteger's own mod, modPow or
 * subtract. Random residues come from generators with fixed seeds, so a failing case repeats on
 * every run. Edge cases are also run: the largest P-256 element, a subtraction that goes below
 * zero, and a multiple of 2^224 folded into a secp224k1 value.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

/**
 * The limb arithmetic of AppHelpers2 (modulo the P-256 prime) and CurveMathHelper (modulo the
 * secp224k1 prime) against BigInteger.
 */
public class PrimeFieldArithmeticTest {
    private static final BigInteger P256 = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE.shiftLeft(224))
            .add(BigInteger.ONE.shiftLeft(192)).add(BigInteger.ONE.shiftLeft(96)).subtract(BigInteger.ONE);
    private static final BigInteger P224K1 = BigInteger.ONE.shiftLeft(224).subtract(BigInteger.ONE.shiftLeft(32))
            .subtract(BigInteger.valueOf(6803));

    /**
     * Limb i holds bits 32i to 32i+31; intValue keeps only those low 32 bits, so a limb may come
     * out negative as an int. Example: 2^32 + 5 with count 2 gives {5, 1}.
     */
    private static int[] toLimbs(BigInteger value, int count) {
        int[] limbs = new int[count];
        for (int i = 0; i < count; i++) {
            limbs[i] = value.shiftRight(32 * i).intValue();
        }
        return limbs;
    }

    /**
     * Reads from the most significant limb down, and the 0xffffffffL mask makes each limb count as
     * unsigned; for example {-1} gives 2^32 − 1 rather than a negative number.
     */
    private static BigInteger fromLimbs(int[] limbs) {
        BigInteger value = BigInteger.ZERO;
        for (int i = limbs.length - 1; i >= 0; i--) {
            value = value.shiftLeft(32).or(BigInteger.valueOf(limbs[i] & 0xffffffffL));
        }
        return value;
    }

    /**
     * Draws a uniform number with below's bit length and retries any draw at or above below, so
     * the result is uniform in [0, below).
     */
    private static BigInteger random(Random random, BigInteger below) {
        BigInteger value;
        do {
            value = new BigInteger(below.bitLength(), random);
        } while (value.compareTo(below) >= 0);
        return value;
    }

    @Test
    public void p256ProductsAndSquaresAreReducedBelowThePrime() {
        Random random = new Random(1);
        for (int n = 0; n < 200; n++) {
            BigInteger x = random(random, P256);
            BigInteger y = random(random, P256);
            int[] z = new int[8];
            AppHelpers2.multiplyLimbs(toLimbs(x, 8), toLimbs(y, 8), z);
            assertEquals(x.multiply(y).mod(P256), fromLimbs(z));
            // Three repeated squarings give x^(2^3) = x^8, hence the modPow by 8.
            AppHelpers2.squareRepeated(3, toLimbs(x, 8), z);
            assertEquals(x.modPow(BigInteger.valueOf(8), P256), fromLimbs(z));
        }
        // The largest element squared exercises the final carry folds.
        BigInteger top = P256.subtract(BigInteger.ONE);
        int[] z = new int[8];
        AppHelpers2.squareLimbs(toLimbs(top, 8), z);
        // p − 1 is congruent to −1, so its square is 1 mod p.
        assertEquals(BigInteger.ONE, fromLimbs(z));
    }

    @Test
    public void p256SubtractionWrapsBelowZero() {
        int[] z = new int[8];
        // 3 − 5 = −2 must wrap to p − 2 instead of staying negative.
        AppHelpers2.subtractModulus(toLimbs(BigInteger.valueOf(3), 8), toLimbs(BigInteger.valueOf(5), 8), z);
        assertEquals(P256.subtract(BigInteger.valueOf(2)), fromLimbs(z));
    }

    @Test
    public void secp224k1ProductsSquaresAndDifferences() {
        Random random = new Random(2);
        for (int n = 0; n < 200; n++) {
            BigInteger x = random(random, P224K1);
            BigInteger y = random(random, P224K1);
            int[] z = new int[7];
            // addReduce is checked here against the modular product x·y.
            CurveMathHelper.addReduce(toLimbs(x, 7), toLimbs(y, 7), z);
            assertEquals(x.multiply(y).mod(P224K1), fromLimbs(z));
            // Two repeated squarings give x^(2^2) = x^4.
            CurveMathHelper.powSquare(2, toLimbs(x, 7), z);
            assertEquals(x.modPow(BigInteger.valueOf(4), P224K1), fromLimbs(z));
            // BigInteger.mod keeps the expected value non-negative, so cases where y > x check the
            // wrap to (x − y) + p.
            CurveMathHelper.conditionalSubtract(toLimbs(x, 7), toLimbs(y, 7), z);
            assertEquals(x.subtract(y).mod(P224K1), fromLimbs(z));
        }
    }

    @Test
    public void secp224k1SmallMultipleOfTwoTo224IsFolded() {
        // a holds 2^224 - 1 split as a 7-limb value; adding b * 2^224 must come out reduced.
        BigInteger a = P224K1.subtract(BigInteger.ONE);
        int[] limbs = toLimbs(a, 7);
        // Worked value: a is p − 1, congruent to −1, and 2^224 is congruent to 2^32 + 6803, so the
        // expected result is 5·2^32 + 34015 − 1 = 5·2^32 + 34014.
        CurveMathHelper.mulSmallReduce(limbs, 5);
        assertEquals(a.add(BigInteger.valueOf(5).shiftLeft(224)).mod(P224K1), fromLimbs(limbs));
    }
}
