/*
 * Applies the goods precision settings held in MHomeActivity.systemInfo to numeric text. One
 * method shortens decimal strings in place of input, and two methods install quantity or price
 * limits on EditText fields. Each method reads the setting again on every call. Precision falls
 * back to 0 when the info, its goods settings or the value is missing or empty.
 */
package rs.dhb.manager.Utils;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import util.StringUtils;

public class InputFilterUtils {
    /**
     * 截取保留小数位
     */
    public String truncateDecimals(String number) {
        // Parsing happens before the try block, so a non-numeric accuracy setting propagates as
        // NumberFormatException instead of returning the input.
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        int prec = 0;
        if (systemInfo != null && systemInfo.getGoods_set() != null && !StringUtils.isEmpty(systemInfo.getGoods_set().getQuantitative_accuracy())) {
            prec = Integer.parseInt(systemInfo.getGoods_set().getQuantitative_accuracy());
        }

        try {
            if (number.contains(".")) {
                // With prec 2, "12.3456" splits into "12" and "3456", cut to "34", giving "12.34".
                // With prec 0, "12.5" becomes "12.". Inputs such as "12." (split drops the
                // trailing empty part) or "1.2.3" do not give two parts and are returned
                // unchanged.
                String[] sp = number.split("\\.");
                if (sp != null && sp.length == 2) {
                    String intMatch = sp[0];
                    String decimals = sp[1];
                    if (decimals.length() > prec) {
                        decimals = decimals.substring(0, prec);
                    }
                    return intMatch + "." + decimals;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }


    /**
     * 数量输入框拦截
     */
    public void setQuantityInputFilter(EditText et) {
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        int prec = 0;
        if (systemInfo != null && systemInfo.getGoods_set() != null && !StringUtils.isEmpty(systemInfo.getGoods_set().getQuantitative_accuracy())) {
            prec = Integer.parseInt(systemInfo.getGoods_set().getQuantitative_accuracy());
        } else {
            prec = 0;
        }
        // At zero precision the field becomes integer-only and is capped at 7 characters.
        // Otherwise DecimalInputFilter enforces the decimal places and the input type is left as
        // it was. setFilters replaces any filters set earlier.
        if (prec == 0) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            et.setFilters(new InputFilter[]{new DecimalInputFilter(prec)});
        }
    }

    /**
     * 输入框拦截 (单价 小计)
     */
    public void setPriceInputFilter(EditText et) {
        ManagerSystemInfoResult.ManagerSystemInfo systemInfo = MHomeActivity.systemInfo;
        int prec = 0;
        // Same rules as the quantity filter, but driven by price_accuracy.
        if (systemInfo != null && systemInfo.getGoods_set() != null && !StringUtils.isEmpty(systemInfo.getGoods_set().getPrice_accuracy())) {
            prec = Integer.parseInt(systemInfo.getGoods_set().getPrice_accuracy());
        }
        if (prec == 0) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            et.setFilters(new InputFilter[]{new DecimalInputFilter(prec)});
        }
    }
}
