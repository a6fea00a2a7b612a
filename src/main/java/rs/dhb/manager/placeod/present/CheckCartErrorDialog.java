/*
 * Shows a dialog that lists cart items which failed a check. Each row shows a type label in orange
 * brackets, followed by its message. Rows missing either part are hidden. The modification button
 * closes the dialog and then notifies the optional ModifyListener.
 */
package rs.dhb.manager.placeod.present;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenor.dialog.AlertDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;

import java.util.ArrayList;

import rs.dhb.manager.placeod.model.MCheckCartErrorModel;

public class CheckCartErrorDialog {
    private Context context;
    private ModifyListener callback;

    public CheckCartErrorDialog(Context ctx, ModifyListener modifyListener) {
        context = ctx;
        callback = modifyListener;
    }

    public void showErrorGoods(ArrayList<MCheckCartErrorModel> errorList) {
        // The dialog is shown before its views are looked up, because getView reads from the
        // content view that show() has inflated.
        final AlertDialog dlg = new AlertDialog.Builder(context).setContentView(R.layout.dialog_check_fail_goods_list).show();
        RecyclerView recyclerView = (RecyclerView) dlg.getView(R.id.centerRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseQuickAdapter<MCheckCartErrorModel, BaseViewHolder>(R.layout.item_dialog_error_goods, errorList) {


            // Rows are recycled by the RecyclerView, so each bind sets the message view's
            // visibility in both branches.
            @Override
            protected void convert(BaseViewHolder helper, MCheckCartErrorModel model) {
                TextView errorMsgTv = helper.getView(R.id.errorMsgTv);

                errorMsgTv.setVisibility(View.VISIBLE);
                String word = model.getType();

                String errMsg = model.getMessage();

                // If either the type or the message is null or empty, the whole message line is
                // hidden, not shown half filled.
                if (TextUtils.isEmpty(word) || TextUtils.isEmpty(errMsg)) {
                    errorMsgTv.setVisibility(View.GONE);
                } else {
                    errorMsgTv.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    String labelStr = "[" + word + "]";
                    builder.append(labelStr).append(" ").append(errMsg);

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(builder.toString());
                    // Only the bracketed label is coloured. With type "Stock" the label "[Stock]"
                    // has length 7, so characters 0–6 turn orange and the space and message keep
                    // the default colour.
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange1)), 0, labelStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    errorMsgTv.setText(spannableString);
                }
            }
        });
        dlg.setOnClickListener(R.id.clickModificationTv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dlg.dismiss();
                if (callback != null) {
                    callback.onModifyClicked();
                }
            }
        });
    }

    /**
     * Callback fired after the dialog closes from the modification button. The listener may be
     * null, in which case nothing is notified.
     */
    public interface ModifyListener {
        void onModifyClicked();
    }
}
