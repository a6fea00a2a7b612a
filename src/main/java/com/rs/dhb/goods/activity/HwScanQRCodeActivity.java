/*
 * Builds the scan screen in code inside a SimplePage, stacked in one frame: a full-screen scan kit
 * view with a centred square scan box, a typed-code row at the bottom, and a hidden result panel
 * on top. The scan view is continuous, so each result it reports reaches onScanResult.
 * onScanResult drops the result while scanning is false; otherwise it passes the first code to
 * onScanSuccess, or to onScanFailure when that code is empty. The scanning flag is the only gate:
 * onScanSuccess clears it and restartScan sets it again. Each activity lifecycle callback is
 * forwarded to the scan view, so the two stay in step.
 */
package com.rs.dhb.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;

/**
 * 扫一扫：reads a bar / QR code (scan kit view; a code can also be typed in). The code read is
 * the screen's result: RESULT_OK with the bundle "ewm" holding "erweima"; this screen then closes.
 * A subclass that shows the result itself (onScanSuccess) stays open and resumes with
 * restartScan. The bottom panel (id_fragment_dialog_scan_bottom_view_father, holding closeTv and
 * the container id_fragment_dialog_scan_bottom_view) is there for such results.
 */
public class HwScanQRCodeActivity extends DHBActivity {

    /**
     * Created in onCreate and used by every lifecycle callback below, which relies on onCreate
     * having run first.
     */
    private RemoteView remoteView;
    private EditText codeInput;
    /**
     * True while results are accepted; a continuous scan keeps reporting codes, so this flag is
     * what stops repeats after a success.
     */
    private boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage page = new SimplePage(this, "扫一扫");
        FrameLayout stage = new FrameLayout(this);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The scan box is a square 70% of the screen width, centred horizontally: on a 1080 px
        // wide screen, size is 756 and left is 162, so the box spans 162 to 918.
        int size = (int) (width * 0.7f);
        int left = (width - size) / 2;
        int top = SimplePage.dp(this, 60);
        remoteView = new RemoteView.Builder().setContext(this)
                .setBoundingBox(new Rect(left, top, left + size, top + size))
                .setContinuouslyScan(true).build();
        // The saved state goes to the scan view's own onCreate before the view is added; the later
        // lifecycle calls follow on from this one.
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(this::onScanResult);
        stage.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setBackgroundColor(Color.WHITE);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("输入条码");
        codeInput.setSingleLine(true);
        Button confirm = new Button(this);
        confirm.setText("确定");
        // Input is trimmed first, so a field holding only spaces gives an empty code and nothing
        // is fed.
        confirm.setOnClickListener(v -> {
            String code = codeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                remoteView.feed(code);
            }
        });
        // Zero width with weight 1 lets the field take whatever width the button leaves in the
        // row.
        inputRow.addView(codeInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(confirm);
        stage.addView(inputRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bottomFather = new LinearLayout(this);
        bottomFather.setId(R.id.id_fragment_dialog_scan_bottom_view_father);
        bottomFather.setOrientation(LinearLayout.VERTICAL);
        // Translucent black, so the camera view stays visible behind the panel's empty upper part.
        bottomFather.setBackgroundColor(Color.parseColor("#99000000"));
        bottomFather.setGravity(Gravity.BOTTOM);
        // Hidden at start, and nothing in this class shows it; it stays hidden until a subclass
        // makes it visible.
        bottomFather.setVisibility(View.GONE);
        TextView close = new TextView(this);
        close.setId(com.rs.bhjkyy.com.R.id.closeTv);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = SimplePage.dp(this, 12);
        close.setPadding(pad, pad, pad, pad);
        close.setGravity(Gravity.END);
        bottomFather.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout bottom = new FrameLayout(this);
        bottom.setId(R.id.id_fragment_dialog_scan_bottom_view);
        bottom.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the white panel are consumed and do not reach the views beneath
        // it.
        bottom.setClickable(true);
        // The result container is half the screen height; for example, 1920 px gives 960 px. The
        // bottom gravity pushes the close row and container down, and the dimmed area fills the
        // rest.
        bottomFather.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.5f)));
        // Added last, so the frame draws it above the scan view and the input row.
        stage.addView(bottomFather, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        page.content.addView(stage);
        setContentView(page.root);
    }

    private void onScanResult(HmsScan[] result) {
        // Ignores results while scanning is paused, as well as any null or empty batch; only the
        // first code of a batch is ever used.
        if (!scanning || result == null || result.length == 0 || result[0] == null) {
            return;
        }
        String code = result[0].originalValue;
        // A code with no readable value becomes a failure toast, and scanning stays on.
        if (TextUtils.isEmpty(code)) {
            onScanFailure("未识别到条码");
            return;
        }
        onScanSuccess(code);
        // An exact class check rather than instanceof: for a subclass instance, getClass()
        // differs, so finish() is skipped.
        if (getClass() == HwScanQRCodeActivity.class) {
            finish();
        }
    }

    /**
     * A code was read: it becomes the screen's result, and scanning pauses until restartScan.
     */
    public void onScanSuccess(String result) {
        // Cleared first, so onScanResult ignores any further results from the continuous scan.
        scanning = false;
        // Clears any typed code, so it is not left in the field after a success.
        codeInput.setText("");
        // Callers read the code in two steps: the Bundle extra first, then its string.
        Bundle bundle = new Bundle();
        bundle.putString("erweima", result);
        Intent data = new Intent();
        data.putExtra("ewm", bundle);
        // setResult only records the result; it is delivered when the screen finishes, which for
        // the base class happens right after this, in onScanResult.
        setResult(RESULT_OK, data);
    }

    /**
     * Shows errorMsg as a toast; scanning is left on, so the next code is still read.
     */
    public void onScanFailure(String errorMsg) {
        prefs.ToastUtils.showToast(this, errorMsg);
    }

    /**
     * Scanning goes on after a result was shown.
     */
    protected void restartScan() {
        // Only the flag changes: the typed field and the result panel are left as they are.
        scanning = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The scan view is torn down before super.onDestroy, the reverse of onCreate, where super
        // runs first.
        remoteView.onDestroy();
        super.onDestroy();
    }
}
