/*
 * Shows a full-width dialog anchored bottom-left for sharing a product, with an editable title and
 * price; taps are reported as action codes through an optional CodedCallback set after
 * construction. The constructor reads the is_diy flag from params. onCreate inflates the layout,
 * stretches the window and calls initViews, which hides sections according to hideShare and isDiy
 * and fills the fields. getPrice, getGoodsName and fillValues use views assigned in initViews, so
 * they work only after the dialog has been created. Every dismiss notifies the callback with
 * ACTION_DISMISS before closing.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.view.SkinTextView;

import java.util.Map;

import util.StringUtils;

public class GoodsShareDialog extends Dialog {
    TextView goodsNameView;
    EditText priceEdit;

    private boolean hideShare;
    private boolean isDiy;
    private Map<String, String> params;


    private CodedCallback callback;

    /**
     * Action codes passed as the first callback argument; only ACTION_TITLE carries data (the
     * current title text), and the others send null.
     */
    public static final int ACTION_TITLE = 1;
    public static final int ACTION_LAYOUT = 2;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_DISMISS = 4;

    /**
     * params must contain "is_diy": any value other than exactly "T" leaves isDiy false, and a
     * missing key throws NullPointerException.
     */
    public GoodsShareDialog(Context context, int themeResId, boolean hideShare, Map<String, String> params) {
        super(context, themeResId);
        this.hideShare = hideShare;
        this.params = params;
        if (params.get("is_diy").equals("T")) {
            this.isDiy = true;
        }
    }


    private void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        goodsNameView = (TextView) findViewById(R.id.goods_name);

        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        priceEdit = (EditText) findViewById(R.id.price);

        RelativeLayout setLayout = (RelativeLayout) findViewById(R.id.set_layout);
        SkinTextView shareBtn = (SkinTextView) findViewById(R.id.share_btn);
        RelativeLayout lb1 = (RelativeLayout) findViewById(R.id.lb1);
        RelativeLayout lb2 = (RelativeLayout) findViewById(R.id.lb2);


        // Hiding the share section uses INVISIBLE, so it keeps its space, while lb1 is removed
        // from layout with GONE.
        if (hideShare) {
            shareLayout.setVisibility(View.INVISIBLE);
            lb1.setVisibility(View.GONE);
        } else {
            shareBtn.setSkinResource("rect_bg", R.drawable.button_p_gradient_bg_orange);
        }


        // The set section is offered only when is_diy was "T", with the same INVISIBLE plus GONE
        // pattern as above.
        if (!isDiy) {
            setLayout.setVisibility(View.INVISIBLE);
            lb2.setVisibility(View.GONE);
        }

        goodsNameView.setText(params.get("share_title"));
        // Prefills the price only when it is non-empty and puts the cursor after its last
        // character; for example, "12.50" places the cursor at index 5.
        if (!StringUtils.isEmpty(params.get("price"))) {
            priceEdit.setText(params.get("price"));
            priceEdit.setSelection(params.get("price").length());
        }

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack(ACTION_SHARE, null);
                }
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack(ACTION_TITLE, goodsNameView.getText().toString());
                }
            }
        });
        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callBack(ACTION_LAYOUT, null);
                }

            }
        });

    }

    /**
     * Returns the price text as typed, without validation; an empty field gives "".
     */
    public String getPrice() {
        if (priceEdit.getText() == null) {
            return null;
        }
        return priceEdit.getText().toString();
    }


    public String getGoodsName() {
        return goodsNameView.getText().toString();
    }

    /**
     * Notifies before closing, so the callback can still read the fields; cancel() also ends here
     * because Dialog.cancel dismisses.
     */
    @Override
    public void dismiss() {
        if (callback != null)
            callback.callBack(ACTION_DISMISS, null);
        super.dismiss();

    }

    public void applyWindowAnimation(int animStyle) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setWindowAnimations(animStyle);
        window.setAttributes(lp);
    }

    public void setCallback(CodedCallback callback) {
        this.callback = callback;
    }


    /**
     * Only non-empty values overwrite the fields, so null or "" keeps what is shown; unlike
     * initViews, it does not move the cursor.
     */
    public void fillValues(String shareTitle, String price) {
        if (!StringUtils.isEmpty(shareTitle))
            goodsNameView.setText(shareTitle);
        if (!StringUtils.isEmpty(price)) {
            priceEdit.setText(price);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_goods_share);
        // Applied after setContentView so the window spans the screen width while its height wraps
        // the content.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        initViews();


    }
}
