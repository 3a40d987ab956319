package androidx.appcompat.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SharedHelpersTest {

    @Test
    public void packsXInTheHighHalfAndYInTheLowHalf() {
        long packed = j_2.b(1.5f, -2f);
        assertEquals(1.5f, Float.intBitsToFloat((int) (packed >>> 32)), 0f);
        assertEquals(-2f, Float.intBitsToFloat((int) packed), 0f);
    }

    @Test
    public void joinsWithTheSeparatorBetween() {
        assertEquals("Reserva 2015", f1_2.e("Reserva", " ", "2015"));
        assertEquals("Invalid unicode character value 1114112", l1_2.b(43, "Invalid unicode character value ", 1114112));
    }
}
