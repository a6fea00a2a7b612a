package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.config.ConfigHelper;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 上传订单附件: 承载 MOrderUpdateFragment, 它选图上传, 全部上传完成后关闭本页并广播 "com.upload.ok".
 * Extras: "allowUploadCount" (attachments the order may still take), "order_id", "isUnion".
 */
public class MOrderUploadAttachmentActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_upload_attachment);
        ((TextView) findViewById(R.id.upload_attachment_title)).setText("上传附件");
        findViewById(R.id.upload_attachment_back).setOnClickListener(v -> finish());
        // the fragment pops itself when its uploads are done (popAndNotifyUploaded): the page closes then
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            // the extra is the slots left; the fragment takes the pictures the order already has
            int count = ConfigHelper.getOrderSalePictureLimit() - getIntent().getIntExtra("allowUploadCount", 0);
            String orderId = getIntent().getStringExtra("order_id");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.upload_attachment_container, MOrderUpdateFragment.newInstance(count, orderId))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
