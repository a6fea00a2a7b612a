/*
 * Shows the confirmation page after an order is submitted, filling in the order number, an
 * optional client name and the amount from the arguments packed by createWithOrderInfo.
 * onCreateView copies the static MOrderValetActivity.isOrderMode flag into the arguments once, so
 * a rebuilt view keeps its first mode even though the flag is reset to true at the end of that
 * method. In one mode, two buttons either send ACTION_ORDER_PLACED with "order" to the host's
 * actionListener or start MOrderValetActivity, and both then finish the host. In the other mode, a
 * single confirm button sends "return_order". Each click handler casts getActivity() to
 * MCartActivity, so this fragment only works inside that activity.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.order.activity.MOrderValetActivity;

/**
 * 下单成功Fragment
 */

public class MAddOrderSuccessFragment extends DHBFragment {
    /**
     * Both MobclickAgent page calls below use this name, so the start and end events always match.
     */
    private static final String PAGE_NAME = "MAddOrderSuccessFragment";
    @BindView(R.id.ok_icon)
    TextView mOkIcon;
    @BindView(R.id.pay_finish_desc)
    TextView mPayFinishDesc;
    @BindView(R.id.tv_order_num_title)
    TextView mTvOrderNumTitle;
    @BindView(R.id.look_order)
    Button orderBtn;
    @BindView(R.id.custom_std)
    Button customBtn;
    @BindView(R.id.od_num_v)
    TextView orderNumV;
    @BindView(R.id.client_name_layout)
    LinearLayout mOrderNameLayout;
    @BindView(R.id.order_num_layout)
    LinearLayout mOrderNumLayout;
    @BindView(R.id.client_name)
    TextView clientNameV;
    @BindView(R.id.od_money_v)
    TextView orderMoneyV;
    @BindView(R.id.money_tips_btn)
    ImageView moneyTipsBtn;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;
    @BindView(R.id.addorder_pay_cancle_layout)
    LinearLayout mAddorderPayCancleLayout;

    /**
     * The values are stored under "num", "name" and "money", which are the keys onCreateView reads
     * back; passing a null client makes onCreateView hide the client-name row.
     */
    public static MAddOrderSuccessFragment createWithOrderInfo(String num,String client,String money){
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        bundle.putString("name", client);
        bundle.putString("money",money);

        MAddOrderSuccessFragment fragment = new MAddOrderSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null root, so the container's layout params are not applied
        // to the layout's root view.
        View v = inflater.inflate(R.layout.fgm_m_addorder_ok, null);
        ButterKnife.bind(this, v);
        // getArguments() is dereferenced without a null check, so the fragment has to be created
        // with arguments, as createWithOrderInfo does.
        String num = getArguments().getString("num");
        String client = getArguments().getString("name");
        String money = getArguments().getString("money");
        orderNumV.setText(num);
        // Only null hides the row; an empty string keeps the row visible with blank text.
        if (client == null) {
            mOrderNameLayout.setVisibility(View.GONE);
        }else{
            clientNameV.setText(client);
        }

        orderMoneyV.setText(money);

        // The static flag, kept in the arguments when the view is first built, picks the mode: true
        // shows the placed-order page with its two navigation buttons, false relabels it as a return
        // order with a single confirm button.
        if (!getArguments().containsKey("orderMode")) {
            // Fragment arguments survive recreation, so the containsKey check keeps the value
            // captured the first time the view was built.
            getArguments().putBoolean("orderMode", MOrderValetActivity.isOrderMode);
        }
        if (getArguments().getBoolean("orderMode")){
            mAddorderPayCancleLayout.setVisibility(View.VISIBLE);
            mBtConfirm.setVisibility(View.GONE);
            orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MCartActivity)getActivity()).actionListener.dispatchEvent(MCartActivity.ACTION_ORDER_PLACED, 0, "order");
                    getActivity().finish();
                }
            });

            customBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // A new MOrderValetActivity is started and the cart activity is closed, so
                    // pressing back does not return to this page.
                    getActivity().startActivity(new Intent(getContext(), MOrderValetActivity.class));
                    getActivity().finish();
                }
            });
            moneyTipsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This shows a dialog built from the money tips title and content strings.
                    DialogFactory.showAcknowledgeDialog(getActivity(), getString(R.string.string_m_money_tips_btn_title), getString(R.string.string_m_money_tips_btn_content),null).show();
                }
            });
        }else{
            mOkIcon.setText(getString(R.string.daiketui_yir));
            mTvOrderNumTitle.setText(getString(R.string.tuihuodan_r14));
            mPayFinishDesc.setText(getString(R.string.tuikuanjin_u5b));
            mAddorderPayCancleLayout.setVisibility(View.GONE);
            mBtConfirm.setVisibility(View.VISIBLE);
            mBtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MCartActivity)getActivity()).actionListener.dispatchEvent(MCartActivity.ACTION_ORDER_PLACED, 0, "return_order");
                }
            });
        }

        // Because the mode is already saved in the arguments, resetting the static flag here only
        // affects later readers, such as the next MCartActivity.onCreate.
        MOrderValetActivity.isOrderMode = true;

        return v;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This call pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
