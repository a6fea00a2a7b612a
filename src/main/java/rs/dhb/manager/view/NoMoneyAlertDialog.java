/*
 * Shows a non-cancelable, centered alert whose confirm button simply dismisses it. The optional
 * button labels come from the longest constructor and are applied in onCreate. The message text
 * can be replaced after creation through updateMessage.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;

public class NoMoneyAlertDialog extends Dialog {

    TextView messageView;
    Button cancelButton;

    private String title;
    private String subtitle;
    private Drawable icon;
    private CodedCallback callback;
    private String cancelText;
    private String okText;

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;


    public NoMoneyAlertDialog(Context context, int themeResId, CodedCallback callback) {
        super(context, themeResId);
        this.callback = callback;
    }


    /**
     * Centers the window and sets its enter/exit animation style; setAttributes re-applies the
     * layout attributes.
     */
    public void applyWindowAnimation(int animStyle) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animStyle);
        window.setAttributes(lp);
    }

    /**
     * Only the content text is applied, and only after onCreate, because messageView is assigned
     * there.
     */
    public void updateMessage(String title, String content, Drawable icon) {
        messageView.setText(content);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps are ignored, so the confirm button is the only way to close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.alert_dialog_no_money);


        TextView titleView = (TextView) findViewById(R.id.alert_title);
        messageView = (TextView) findViewById(R.id.alert_msg);
        Button confirmBtn = (Button) findViewById(R.id.alert_btn_ok);

        if (cancelText != null && cancelButton != null) {
            cancelButton.setText(cancelText);
        }
        // A null okText keeps the label defined in the layout.
        if (okText != null) {
            confirmBtn.setText(okText);
        }


        // Confirm only dismisses; no callback code is sent.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public NoMoneyAlertDialog(Context context, int themeResId,
                              CodedCallback callback, String title, String subtitle,
                              Drawable icon) {
        super(context, themeResId);
        this.callback = callback;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;


    }

    /**
     * Delegates to the six-argument constructor, then stores the button labels that onCreate
     * reads.
     */
    public NoMoneyAlertDialog(Context context, int themeResId,
                              CodedCallback callback, String title, String subtitle,
                              Drawable icon, String cancelText, String okText) {
        this(context, themeResId, callback, title, subtitle, icon);
        this.cancelText = cancelText;
        this.okText = okText;
    }


}
