/*
 * Checks DecimalCalculator's calculate and calculateFloat against expected values with a delta of
 * zero, so any binary rounding leftover fails the test.
 */
package com.rs.dhb.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Money arithmetic without binary rounding errors, and division cut at six decimals.
 */
public class DecimalCalculatorTest {

    @Test
    public void sumsAndProductsAreExactDecimals() {
        // In plain double arithmetic 0.1 + 0.2 gives 0.30000000000000004, so a zero delta shows
        // the sum is exact.
        assertEquals(0.3, DecimalCalculator.calculate(0.1, 0.2, DecimalCalculator.OP_ADD), 0);
        assertEquals(0.1, DecimalCalculator.calculate(0.3, 0.2, DecimalCalculator.OP_SUBTRACT), 0);
        assertEquals(3.3, DecimalCalculator.calculate(1.1, 3, DecimalCalculator.OP_MULTIPLY), 0);
        assertEquals(29f, DecimalCalculator.calculateFloat(0.29f, 100f, DecimalCalculator.OP_MULTIPLY), 0);
    }

    @Test
    public void divisionIsCutAtSixDecimalsAndUnknownOperationGivesZero() {
        // 2 / 3 is 0.6666…, so 0.666666 rather than 0.666667 shows that the sixth digit is cut,
        // not rounded up.
        assertEquals(0.666666, DecimalCalculator.calculate(2, 3, DecimalCalculator.OP_DIVIDE), 0);
        assertEquals(0, DecimalCalculator.calculate(2, 3, "mod"), 0);
    }

    @Test(expected = ArithmeticException.class)
    public void divisionByZeroThrows() {
        DecimalCalculator.calculate(1, 0, DecimalCalculator.OP_DIVIDE);
    }
}
