/*
 * Checks the fixed-point rules behind the true count: division with either sign and with a large
 * dividend, rounding to an int half away from zero, and formatting to a set number of decimal
 * places.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rule under every true count. */
public class FixedPointMathTest {

    /**
     * Because 1/3 gives 1365, one unit is 4096 in this format, so 1.5 is 6144.
     */
    private static final int ONE_AND_A_HALF = 6144;

    @Test
    public void divide() {
        assertEquals(1365, FixedPointMath.divide(FixedPointMath.fromInt(1), FixedPointMath.fromInt(3)));
        // 3 divided by -1.5 gives -2, and -3 by -1.5 gives 2, so signs follow ordinary division.
        assertEquals(FixedPointMath.fromInt(-2), FixedPointMath.divide(FixedPointMath.fromInt(3), -ONE_AND_A_HALF));
        assertEquals(FixedPointMath.fromInt(2), FixedPointMath.divide(FixedPointMath.fromInt(-3), -ONE_AND_A_HALF));
        // a dividend too large to shift is halved first
        assertEquals(66667, FixedPointMath.toInt(FixedPointMath.divide(FixedPointMath.fromInt(100000), ONE_AND_A_HALF)));
    }

    @Test
    public void toIntRoundsHalfAwayFromZero() {
        assertEquals(2, FixedPointMath.toInt(ONE_AND_A_HALF));
        assertEquals(-2, FixedPointMath.toInt(-ONE_AND_A_HALF));
        assertEquals(1, FixedPointMath.toInt(ONE_AND_A_HALF - 1));
        // -1/3 is about -0.33, which rounds to 0, not to -1.
        assertEquals(0, FixedPointMath.toInt(FixedPointMath.divide(FixedPointMath.fromInt(-1), FixedPointMath.fromInt(3))));
    }

    @Test
    public void formatFixedRoundsToTheGivenPlaces() {
        // 2/3 is stored with its fraction dropped yet formats as 0.67, so the last place is
        // rounded.
        assertEquals("0.67", FixedPointMath.formatFixed(FixedPointMath.divide(FixedPointMath.fromInt(2), FixedPointMath.fromInt(3)), 2));
        assertEquals("-0.67", FixedPointMath.formatFixed(FixedPointMath.divide(FixedPointMath.fromInt(-2), FixedPointMath.fromInt(3)), 2));
        assertEquals("0.33", FixedPointMath.formatFixed(FixedPointMath.divide(FixedPointMath.fromInt(1), FixedPointMath.fromInt(3)), 2));
        // Whole numbers are padded with zeros to the number of places asked for.
        assertEquals("-7.00", FixedPointMath.formatFixed(FixedPointMath.fromInt(-7), 2));
        assertEquals("1.5", FixedPointMath.formatFixed(ONE_AND_A_HALF, 1));
    }
}
