/*
 * Lets the user choose between two sync modes and then confirm or cancel. onCreate binds the
 * views, wires the listeners and selects mode 1, and the two mode buttons go through updateMode,
 * which swaps the tip text and the selected state. Confirm clears the sync cache first when mode 2
 * is chosen, then opens a SynchronizedDialog, dismisses itself and reports code 1; cancel
 * dismisses and reports code 0.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

import rs.dhb.manager.Utils.SyncCacheUtil;

public class SyncPreviewrDialog extends Dialog {
    private TextView ptButton;
    private TextView sdButton;
    private TextView tipsView;
    private TextView cancelButton;
    private TextView confirmButton;
    // 1: incremental sync, 2: full sync
    private int mode = 1;
    /**
     * Optional; when it is null, no result code is reported.
     */
    private CodedCallback callback;

    public SyncPreviewrDialog(Context context) {
        super(context);
    }

    /**
     * Needs the views that onCreate binds. A value other than 1 or 2 leaves the tip text null and
     * both buttons unselected.
     */
    private void updateMode(int newMode) {
        mode = newMode;
        String tipsText=null;
        if (mode == 1) {
            tipsText = "为保持本地数据为最新数据，仅对最近有更新的基础资料进行数据同步，更新时间短";
        } else if (mode == 2) {
            tipsText = "将更新所有本地基础资料，更新时间较长，请耐心等待";
        }
        tipsView.setText(tipsText);
        ptButton.setSelected(mode == 1);
        sdButton.setSelected(mode == 2);
    }

    private void bindListeners() {
        ptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMode(1);
            }
        });
        sdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMode(2);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.callBack(0, null);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared only for mode 2, and before the next dialog is created;
                // mode 1 keeps it.
                if (mode == 2) {
                    SyncCacheUtil.clearSyncCache(getContext(), false);
                }
                new SynchronizedDialog(getContext(),R.style.MyDialog,null,"数据同步", getContext().getResources().getDrawable(R.drawable.update)).show();
                // Dismissal and the callback come after the new dialog's show call.
                dismiss();
                if (callback != null) {
                    callback.callBack(1, null);
                }
            }
        });
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_synchronized_preview);
        ptButton = findViewById(R.id.pt_btn);
        sdButton = findViewById(R.id.sd_btn);
        tipsView = findViewById(R.id.tips);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        bindListeners();
        // Runs after the view lookups and bindListeners because updateMode writes to those views,
        // so the dialog opens in mode 1.
        updateMode(1);
    }

    public SyncPreviewrDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public SyncPreviewrDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
