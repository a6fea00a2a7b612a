package com.zenvidex.dhbplugin.view;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Price and quantity boxes: a key that would break the number's form or pass the maximum is dropped
 * as a whole, deleting is always allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private static EditText box(InputFilter filter) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        return editText;
    }

    private static String type(EditText editText, String keys) {
        for (char key : keys.toCharArray()) {
            editText.getText().append(key);
        }
        return editText.getText().toString();
    }

    @Test
    public void priceBoxKeepsAtMostTwoDecimalsAndOnePoint() {
        EditText price = box(new DecimalInputFilter(2));
        assertEquals("12.34", type(price, "12.345"));
        assertEquals("12.34", type(price, ".a-"));
        price.getText().insert(0, "9");
        assertEquals("912.34", price.getText().toString());
        // a pasted number with too many decimals is dropped as a whole, not cut
        price.setText("");
        price.getText().append("3.14159");
        assertEquals("", price.getText().toString());
    }

    @Test
    public void wholeQuantityBoxTakesNoPoint() {
        assertEquals("105", type(box(new DecimalInputFilter(0)), "10.5"));
    }

    @Test
    public void keyThatPassesTheMaximumIsDroppedButDeletingIsAllowed() {
        EditText minPrice = box(new DecimalInputFilter(2, 100000000));
        assertEquals("100000000", type(minPrice, "1000000000"));
        assertEquals("100000000.0", type(minPrice, ".01"));
        // deleting the point gives 100000005, above the maximum, and is still allowed
        minPrice.setText("10000000.5");
        minPrice.getText().delete(8, 9);
        assertEquals("100000005", minPrice.getText().toString());
    }
}
