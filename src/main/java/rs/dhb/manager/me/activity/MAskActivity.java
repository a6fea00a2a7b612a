/*
 * Invite screen reached through the router path "/m/client/invite"; it shows the invite code, a
 * count line and a barcode image, plus a share button. onCreate hands loading to MAskedPresent,
 * which reports back through this activity's MAskedRegistView methods showLoding and showData. The
 * share button stays hidden until showData has supplied the share link and image, and sharing
 * packs title, content, link and image into a map for MShareActivity.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.me.present.MAskedPresent;
import rs.dhb.manager.me.view.MAskedRegistView;

@Route(path = "/m/client/invite")
public class MAskActivity extends DHBActivity implements MAskedRegistView {

    @BindView(R.id.barcode)
    SimpleDraweeView codeImgV;
    @BindView(R.id.code_d)
    TextView codeV;
    @BindView(R.id.count)
    TextView countV;
    @BindView(R.id.share_btn)
    TextView moreBtn;
    /**
     * Both share fields are set only in showData and stay null before it runs.
     */
    private String shareUrl;
    private String shareImg;
    private static final String pageName8 = "MAskActivity";

    private void shareInvite() {
        String share_title = getString(R.string.yaoqingzhuce_s5c);//分享标题
        // The content puts the code currently shown between two string resources.
        String share_content = getString(R.string.tianxieyao_k19) + codeV.getText().toString() + getString(R.string.jikezhu_fpv);//分享内容
        String share_url = shareUrl;//分享链接
        String share_img_url = shareImg;//分享图片

        Map<String, String> share_map = new HashMap<>();
        // A null value becomes "", so MShareActivity never receives a null entry.
        share_map.put("share_title", share_title == null ? "" : share_title);
        share_map.put("share_content", share_content == null ? "" : share_content);
        share_map.put("share_url", share_url == null ? "" : share_url);
        share_map.put("share_img", share_img_url == null ? "" : share_img_url);

        Intent it = new Intent(this, MShareActivity.class);
        // Cast to HashMap so the map goes in as a Serializable extra; isShareGoods=false marks
        // this as a non-goods share.
        it.putExtra("share_map", (HashMap) share_map);
        it.putExtra("isShareGoods", false);
        AppUtils.startActivityWithAnim(it, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_m_ask);
        ButterKnife.bind(this);

        MAskedPresent present = new MAskedPresent(this);
        // The presenter first shows the loading dialog, then loads the data, then loads the
        // barcode image into codeImgV.
        present.showLoding();
        present.loadData(this);
        present.showPicture(getApplicationContext(),codeImgV);

        // Hidden here and shown again in showData, so a tap cannot share before the link and image
        // exist.
        moreBtn.setVisibility(View.GONE);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite();
            }
        });
    }

    @Override
    public void showLoding() {
        LoadingDialog.show(this,getString(R.string.jiazaizhong_kh6));
    }

    @Override
    public void showData(String code, String num, String url, String img) {
        codeV.setText(code);
        // The number is placed between two string resources to form the count sentence.
        countV.setText(getString(R.string.tongguogai_uam) + num + getString(R.string.renchengwei_xme));
        moreBtn.setVisibility(View.VISIBLE);
        shareUrl = url;
        shareImg = img;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName8);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName8);
    }
}
