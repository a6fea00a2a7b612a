package contract;

import com.rs.dhb.promotion.activity.ComboDetailFragment;
import com.rs.dhb.promotion.model.ComboSubmitItem;

import java.util.List;

/**
 * The combo (package) detail: screen, presenter and model. The presenter's calls on the screen
 * (show..., update...) hand over to the screen's methods.
 */
public interface ComboDetailContract {

    interface ComboDetailViewContract {

        /** The quantity dialog for the chosen combo */
        void showPackageAddDialog();

        void showToast(String message);

        void onSubmitSuccess();

        /** One page per combo; titles may be null (a single combo has no tabs) */
        void setupPages(int index, String[] pageTitle, List<ComboDetailFragment> fragments);

        void showPackageTips(String message);

        void updateCartBadge();

        void setAddButtonState(boolean enable, String text);

        default void showPackageTabs(int index, String[] pageTitle, List<ComboDetailFragment> fragments) {
            setupPages(index, pageTitle, fragments);
        }

        default void showMessage(String message) {
            showToast(message);
        }

        /** Every goods of the combo has its specification: the quantity can be chosen */
        default void computeGoodsSavings() {
            showPackageAddDialog();
        }

        default void updateSubmitButton(boolean enable, String text) {
            setAddButtonState(enable, text);
        }
    }

    interface ComboDetailPresenterContract {

        void loadDetail(String packageId, String comboId, int position);

        void onFragmentSelected(int fragmentIndex);

        void submitPackage(int number);

        void onItemSelected(int pos);
    }

    interface ComboDetailModelContract {

        void loadDetailData(String packageId, String goodsId);

        void submitPackage(List<ComboSubmitItem> list);
    }
}
