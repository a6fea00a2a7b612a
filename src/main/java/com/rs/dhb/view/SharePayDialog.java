/*
 * A bottom sheet offers three share or pay options and reports the one tapped through a
 * CodedCallback. Tapping dismisses the dialog, then sends code 0 for the wx row, 1 for the wecom
 * row or 2 for the qrcode row, each with null data. The wecom row's visibility comes from
 * showWecom. setWecomVisible can be called before or after the views exist, and initView applies
 * the stored flag when it inflates them.
 */
package com.rs.dhb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

public class SharePayDialog extends AlertDialog {

    private Context context;

    private CodedCallback callback;
    private TextView cancelBtn;
    private View wecomLl;
    private View wxLl;
    private View qrcodeLl;
    /**
     * Defaults to shown. It is kept as a field so a setWecomVisible call made before onCreate is
     * not lost.
     */
    private boolean showWecom = true;
    private Object extra;
    private int extraInt;


    public SharePayDialog(Context context,
                          CodedCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.callback = callback;
    }

    private void initView() {
        cancelBtn = (TextView) findViewById(R.id.id_cancle_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        wxLl = findViewById(R.id.id_wx_ll);
        wxLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option dismisses first and only then notifies; a null callback just closes
                // the sheet.
                dismiss();
                if (callback != null) {
                    callback.callBack(0, null);
                }
            }
        });

        wecomLl = findViewById(R.id.id_wecom_ll);
        // Applies the flag stored by setWecomVisible, which may have run before the view existed.
        if (!showWecom) {
            wecomLl.setVisibility(View.GONE);
        } else {
            wecomLl.setVisibility(View.VISIBLE);
        }
        wecomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.callBack(1, null);
                }
            }
        });

        qrcodeLl = findViewById(R.id.id_qrcode_ll);
        qrcodeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.callBack(2, null);
                }
            }
        });
    }

    /**
     * Stores the flag always and touches the view only once initView has found it; before that
     * wecomLl is null.
     */
    public void setWecomVisible(boolean visible) {
        showWecom = visible;
        if (wecomLl != null) {
            wecomLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_share_pay);
        initView();
        // 设置Dialog从窗体底部弹出
        Window window = getWindow();
        // Clearing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_anim);
        // Set after setContentView so the layout request applies to the inflated content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
