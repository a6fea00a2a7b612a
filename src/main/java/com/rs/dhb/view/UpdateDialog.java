/*
 * Shows a non-cancelable dialog offering an app update, filled from a map holding version, size,
 * content and force strings. Confirming first asks for storage permission. From Android O it also
 * checks that this app may install packages, and if so it calls the callback with code 0 and
 * dismisses. If install permission is missing, it opens the system settings page for this app
 * instead. Cancelling, or a confirm that reaches the callback, saves the version under
 * "newversion" in prefs when the host is HomeActivity.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.permissions.PermissionHelper;

import prefs.PrefsUtils;
import prefs.ToastUtils;
import util.StringUtils;

import java.util.Map;

public class UpdateDialog extends Dialog {

    @BindView(R.id.update_version)
    TextView versionV;

    @BindView(R.id.update_pkg_size)
    TextView sizeV;

    @BindView(R.id.update_content)
    TextView contentV;

    @BindView(R.id.update_btn_cancel)
    Button cancelV;

    @BindView(R.id.update_btn_ok)
    SkinTextView okV;

    /**
     * Used for prefs, toasts, the permission request and launching settings; the confirm path
     * casts it to Activity, so it must be one there.
     */
    private Context context;

    private CodedCallback callback;

    private String version;
    private String size;
    private String content;
    private String force;

    /**
     * The map must be non-null; any key it lacks leaves the matching field null.
     */
    public UpdateDialog(Context context, CodedCallback callback, Map<String,String> infos) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.version = infos.get("version");
        this.size = infos.get("size");
        this.content = infos.get("content");
        this.force = infos.get("force");
    }

    public UpdateDialog(Context context, int themeResId, CodedCallback callback, Map<String,String> infos) {
        super(context, themeResId);
        this.callback = callback;
        this.context = context;
        this.version = infos.get("version");
        this.size = infos.get("size");
        this.content = infos.get("content");
        this.force = infos.get("force");
    }

    /**
     * Sets centered gravity and the given animation style resource, then reapplies the window's
     * current attributes.
     */
    public void setWindowStyle(int animations) {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = null;
        if(window != null)
            params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(animations);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches both leave the dialog open, so only the buttons can
        // close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_update);
        // Binding must follow setContentView so the annotated views resolve before populateViews
        // uses them.
        ButterKnife.bind(this);
        populateViews();
        // Only the exact string "T" forces the update, hiding the cancel button.
        if(!StringUtils.isEmpty(force) && "T".equals(force)) {
            lockCancelButton(true);
        }
    }

    /**
     * The button is hidden whatever the argument is; the argument only decides whether it stays
     * enabled.
     */
    private void lockCancelButton(boolean lock) {
        cancelV.setEnabled(!lock);
        cancelV.setVisibility(View.GONE);
    }

    private void populateViews() {
        // With null or empty content, the views keep their layout defaults and no click listeners
        // are attached.
        if(StringUtils.isEmpty(content))
            return;
        versionV.setText(version);
        sizeV.setText(size);
        contentV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Pipes become line breaks, so "a|b" shows on two lines; the movement method lets long
        // notes scroll.
        contentV.setText(content.replace("|","\n"));
        // A null, empty or "F" version hides cancel; otherwise both buttons are shown. The force
        // check in onCreate runs afterwards and can hide cancel again.
        if(StringUtils.isEmpty(version) || "F".equals(version)) {
            cancelV.setVisibility(View.GONE);
        } else {
            cancelV.setVisibility(View.VISIBLE);
            okV.setVisibility(View.VISIBLE);
        }
        cancelV.setOnClickListener(new UpdateClickListener());
        okV.setOnClickListener(new UpdateClickListener());
    }

    private class UpdateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_btn_cancel:
                    if(context instanceof HomeActivity) {
                        PrefsUtils.putString(context,"newversion",version);
                    }
                    dismiss();
                    break;
                case R.id.update_btn_ok:
                    // The permission answer arrives in onPermissionResult; the cast needs an
                    // Activity context.
                    PermissionHelper.requestStoragePermission((Activity)context, "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?", UpdateClickListener.this::onPermissionResult);
                    break;
            }
        }

        private void onPermissionResult(boolean result) {
            if(result) {
                installUpdate();
            } else {
                ToastUtils.showToast(context, context.getString(R.string.string_open_store_permission));
            }
        }

        private void installUpdate() {
            // From API 26 the app needs leave to request package installs; older versions skip
            // this check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.getPackageManager().canRequestPackageInstalls()) {
                    // Code 0 with null data signals the caller to proceed with the update.
                    callback.callBack(0,null);
                    if (context instanceof HomeActivity) {
                        PrefsUtils.putString(context, "newversion", version);
                    }
                    dismiss();
                } else {
                    // The dialog stays open, so the user can confirm again after granting access.
                    openInstallSettings();
                }
            } else {
                callback.callBack(0,null);
                if(context instanceof HomeActivity) {
                    PrefsUtils.putString(context,"newversion",version);
                }
                dismiss();
            }
        }

        // Asks the user to allow installing packages from this app
        private void openInstallSettings() {
            // The package URI points the settings page at this app only.
            Uri packageUri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            // An Activity starts settings for a result under request code 291; any other context
            // just starts it.
            if(context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity)context).startActivityForResult(intent,291);
            } else
                context.startActivity(intent);
        }
    }

}
