package contract;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyResult;

import java.util.List;

/**
 * The quick-buy screen (category tabs, one page per category) as QuickBuyPresenter drives it.
 */
public interface QuickBuyTabHost extends BaseView {

    void selectTab(int type);

    void showFragments(List<QuickBuyFragment> fragments);

    void showCategories(List<QuickBuyResult.QuickBuyCategory> categories);

    default void setFragments(List<QuickBuyFragment> fragments) {
        showFragments(fragments);
    }

    default void setCategories(List<QuickBuyResult.QuickBuyCategory> categories) {
        showCategories(categories);
    }

    /** The categories could not be loaded: the tab at position is selected again */
    default void showError(int position) {
        selectTab(position);
    }
}
