package contract;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.integral.model.IncomeAndExpenseBean;

/**
 * The points income-and-expense list.
 */
public interface IncomeAndExpenseContract {

    interface IncomeAndExpenseView extends BaseView {

        /** One page of point records, parsed */
        void showIntegralRecords(IncomeAndExpenseBean bean);
    }
}
