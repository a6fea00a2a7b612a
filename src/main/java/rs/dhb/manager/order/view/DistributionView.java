/*
 * Callback contract for a screen that lists distribution items and reacts once a distribution is
 * saved.
 */
package rs.dhb.manager.order.view;

import com.rs.dhb.shoppingcar.model.DistributionMode;

import java.util.ArrayList;

/**
 * Describe:配货列表View
 */

public interface DistributionView {

    void showDistributionItems(ArrayList<DistributionMode.DistributionItemMode> distributionItemModes);
    void onDistributionSaved(Object data);
}
