/*
 * Shows an invitation page whose tips, share buttons and QR code come from InviteSharePresenter.
 * onCreate gives the presenter this activity as its view and asks it to load. The invite data then
 * arrives through onFailure, which stores it and fills the tips. onSuccess shows a toast,
 * broadcasts a discount-account change and closes the page. Button taps and activity results go to
 * presenter methods, except the QR button, which draws the code here from the stored data.
 */
package com.rs.dhb.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.bean.InviteBean;
import com.rs.dhb.me.present.ActivityPresenter;
import com.rs.dhb.me.present.impl.InviteSharePresenter;
import com.rs.dhb.utils.CommonUtil;

import com.zenvidex.dhbplugin.sm.QrCodeUtils;

import prefs.ToastUtils;

import bitmap.BitmapUtils;

public class InviteActivity extends DHBActivity implements BaseView {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R.id.tv_tips3)
    TextView mTvTips3;
    @BindView(R.id.iv_wx)
    TextView mIvWx;
    @BindView(R.id.iv_qq)
    TextView mIvQq;
    @BindView(R.id.iv_face)
    TextView mIvFace;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    /**
     * Created in onCreate and released in onDestroy; every user action below goes through its
     * interface methods.
     */
    private ActivityPresenter presenter;
    /**
     * Set only in onFailure and null until then, which stops the QR dialog from opening early.
     */
    private InviteBean.InviteDataBean inviteData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        presenter = new InviteSharePresenter(this);
        // Hidden from the start, and onFailure can only hide share buttons, so QQ stays hidden
        // even when the data allows it.
        mIvQq.setVisibility(View.GONE);
        loadInviteData();
    }

    private void loadInviteData() {
        // Asks the presenter for the invite data; the results come back through onSuccess or
        // onFailure.
        presenter.onResume();
    }

    @OnClick({R.id.ib_back, R.id.iv_wx, R.id.iv_qq, R.id.iv_face, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // The WeChat and QQ buttons each call a different presenter method, and the presenter
            // decides what sharing does.
            case R.id.iv_wx:
                presenter.onStart2();
                break;
            case R.id.iv_qq:
                presenter.onPause();
                break;
            case R.id.iv_face:
                showQrCodeDialog();
                break;
            case R.id.tv_detail:
                startActivity(new Intent(this, InviteRewardActivity.class));
                break;
        }
    }

    private void showQrCodeDialog() {
        // Taps that come before the invite data has arrived are ignored.
        if (inviteData == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.HomeDialog);
        View dialogView = ((LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_invite_qr_code, null);
        final ImageView ivCode = dialogView.findViewById(R.id.iv_qr_code);
        // Encodes the qrcode value into a square bitmap 400dip on each side and passes in the
        // launcher icon as a bitmap. The result is then decorated with an 8dip size and the
        // constant 12 before it is shown.
        Bitmap codeBitmap = BitmapUtils.createQrCode(inviteData.getQrcode(),
                CommonUtil.getDimens(R.dimen.dimen_400_dip),
                CommonUtil.getDimens(R.dimen.dimen_400_dip),
                BitmapUtils.drawableToBitmap(CommonUtil.getDrawable(R.drawable.ic_launcher)));
        codeBitmap = QrCodeUtils.decorateBitmap(codeBitmap , CommonUtil.getDimens(R.dimen.dimen_8_dip) , 12);
        ivCode.setImageBitmap(codeBitmap);

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();

    }

    @Override
    public void onSuccess(int what, Object object) {
        ToastUtils.showToast(this, getString(R.string.weikaitong_qtl));
        // Tells registered receivers that the discount account changed, then leaves the page.
        Intent data = new Intent("com.me.change.discounts");
        data.putExtra("discount_account", true);
        sendBroadcast(data);
        finish();
    }

    @Override
    public void onFailure(int what, Object object) {
        InviteBean.InviteDataBean inviteData = (InviteBean.InviteDataBean) object;
        this.inviteData = inviteData;
        // Only the exact string "F" hides a button; any other value, null included, leaves the
        // button as it was.
        if ("F".equals(inviteData.getShare_qq())) {
            mIvQq.setVisibility(View.GONE);
        }
        if ("F".equals(inviteData.getShare_wechat())) {
            mIvWx.setVisibility(View.GONE);
        }
        if ("F".equals(inviteData.getQr_code())) {
            mIvFace.setVisibility(View.GONE);
        }
        mTvTips1.setText(getString(R.string.haoyoushi_a4h) + DhbApplication.appConfig.getCompany_name() + getString(R.string.houT_euy) + inviteData.getHis_count() + getString(R.string.zhangyouhui_ws5) + inviteData.getHis_money() + "。");
        // The span starts at character 4, which assumes the first string resource is four
        // characters long. For example, a condition of "100" colours and enlarges characters 4 to
        // 6. The money line works the same way, highlighting from character 2 over the length of
        // the total reward.
        mTvTips2.setText(CommonUtil.setSpanColorAndSize(getString(R.string.TAshouci_t42) + inviteData.getCondition() + getString(R.string.hounin_gao) + inviteData.getYour_count() + getString(R.string.zhangyouhui_ws5) + inviteData.getYour_money() + "。", 4, (4 + inviteData.getCondition().length()), R.color.opacity_5_red, R.dimen.dimen_29_dip));
        mTvMoney.setText(CommonUtil.setSpanColorAndSize(getString(R.string.huode_dio) + inviteData.getTotal_reward() + getString(R.string.yuanjiangli_p0d), 2, 2 + inviteData.getTotal_reward().length(), R.color.opacity_5_red, R.dimen.dimen_29_dip));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the presenter together with this activity.
        presenter.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
