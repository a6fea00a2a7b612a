package util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The money rules that order totals rest on: reading the amount a price label shows, and rounding
 * a figure to its decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void priceLabelReadsItsAmount() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        label.setText("¥1,200.50");
        assertEquals(1200.5, StringUtils.parseMoneyText(label, true), 0);
        label.setText("-¥12.00");
        assertEquals(-12, StringUtils.parseMoneyText(label, true), 0);
        label.setText("暂无优惠");
        assertEquals(0, StringUtils.parseMoneyText(label, true), 0);
        // without onlyNumber the label must hold a plain number
        label.setText("¥12.00");
        assertEquals(0, StringUtils.getTextAsDouble(label, false), 0);
        label.setText("12.00");
        assertEquals(12, StringUtils.getTextAsDouble(label, false), 0);
    }

    @Test
    public void figureIsRoundedHalfUpFromItsTextAndOtherTextIsKept() {
        assertEquals("12.35", StringUtils.formatDecimal("12.345", 2));
        // from the text, not a double: 1.005 as a double would round down to 1.00
        assertEquals("1.01", StringUtils.formatDecimal("1.005", 2));
        assertEquals("2.50", StringUtils.formatDecimal("2.5", 2));
        assertEquals("--", StringUtils.formatDecimal("--", 2));
    }
}
