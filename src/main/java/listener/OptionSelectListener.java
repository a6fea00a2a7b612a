package listener;

import com.rs.dhb.goods.model.NOptionsResult;

/**
 * A first-level option (specification) was chosen in the options dialog.
 */
public interface OptionSelectListener {

    void onOptionSelected(NOptionsResult.FirstOption option);
}
