/*
 * Shows a preview of a share passed in as a string map, then sends it as a web link through the
 * Umeng share SDK or copies the link. onCreate reads the map, builds the preview text and wires
 * the buttons. share() turns the map's url, title, content and image into a UMWeb and hands it to
 * a ShareAction, with shareListener as the callback. The map is held in shareMap for the life of
 * the screen, so every button reads the same values.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import prefs.ToastUtils;
import util.StringUtils;

/**
 * 分享: 预览分享的标题与内容, 分享到微信好友/朋友圈, 或复制链接.
 * Extra "share_map": share_title, share_content, share_url, share_img (goods shares add the store,
 * contact, price... keys and "isShareGoods", shown in the preview).
 */
public class MShareActivity extends DHBActivity {

    private Map<String, String> shareMap;

    /**
     * Only a successful share closes the screen; an error or a cancel just shows a toast, so the
     * user can try again or pick another target.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(MShareActivity.this, "分享成功");
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(MShareActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(MShareActivity.this, "分享已取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_share);
        shareMap = (Map<String, String>) getIntent().getSerializableExtra("share_map");
        // Without the map there is nothing to show or share, so the screen closes at once.
        if (shareMap == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.share_title_tv)).setText(shareMap.get("share_title"));
        StringBuilder content = new StringBuilder(nullToEmpty(shareMap.get("share_content")));
        // The goods lines are added only when the intent's boolean extra is true, and they go to
        // the preview only: share() sends the plain share_content as the description.
        if (getIntent().getBooleanExtra("isShareGoods", false)) {
            appendLine(content, "价格", shareMap.get("share_price"), shareMap.get("share_base_units"));
            appendLine(content, "店铺", shareMap.get("share_store_name"), null);
            appendLine(content, "联系人", shareMap.get("share_contact"), null);
            appendLine(content, "电话", shareMap.get("share_phone"), null);
            appendLine(content, "有效期至", shareMap.get("share_end_date"), null);
        }
        ((TextView) findViewById(R.id.share_content_tv)).setText(content.toString());

        TextView wechat = findViewById(R.id.share_wechat);
        wechat.setText("微信好友");
        wechat.setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        TextView circle = findViewById(R.id.share_wechat_circle);
        circle.setText("朋友圈");
        circle.setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        TextView copy = findViewById(R.id.share_copy_link);
        copy.setText("复制链接");
        copy.setOnClickListener(v -> {
            StringUtils.copyToClipboard(this, nullToEmpty(shareMap.get("share_url")));
            ToastUtils.showToast(this, "链接已复制");
        });
        TextView cancel = findViewById(R.id.share_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
    }

    private void share(SHARE_MEDIA platform) {
        String url = shareMap.get("share_url");
        // The link is the one required value, and without it nothing is sent. Title, content and
        // image may be missing, and the thumbnail is set only when an image address is given.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "分享链接为空");
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(shareMap.get("share_title"));
        web.setDescription(shareMap.get("share_content"));
        String img = shareMap.get("share_img");
        if (!TextUtils.isEmpty(img)) {
            web.setThumb(new UMImage(this, img));
        }
        new ShareAction(this).withMedia(web).setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * Appends a newline and then "label: value", or nothing when the value is empty. For example,
     * label 价格, value 12.5 and suffix 件 append a newline and 价格: 12.5/件, while a null suffix drops
     * the slash part.
     */
    private static void appendLine(StringBuilder sb, String label, String value, String suffix) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        sb.append('\n').append(label).append(": ").append(value);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append('/').append(suffix);
        }
    }

    /**
     * new StringBuilder(null) would throw, so a missing map value becomes empty text before it
     * reaches the builder or the clipboard.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
