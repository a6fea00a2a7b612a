/*
 * Builds centred dialogs from a shared layout that has a title, a content container, and cancel
 * and confirm buttons separated by a line. The Builder's self-referencing generic type lets
 * subclasses such as MessageDialog.Builder chain setters and get their own type back. The
 * constructor registers the builder as the click listener for both buttons, and subclasses decide
 * what a click does. An autoDismiss flag controls whether dismissIfAutoDismiss closes the dialog
 * after a button press.
 */
package rs.dhb.manager.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.rs.push.R;

import style.DialogStyles;

/**
 * ui 定制对话框的封装
 */
public final class CommonDialog {

    /**
     * B is the concrete subclass type; each setter casts this to B, which is only correct when a
     * subclass passes itself as B.
     */
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B>  {

        /** 内容容器 */
        private final ViewGroup contentContainer;

        /** 标题头 */
        private final TextView titleView;
        /** 取消按钮 */
        private final TextView cancelView;
        /** 线条 */
        private final View lineView;
        /** 确定按钮 */
        private final TextView confirmView;

        /**
         * Defaults to true, so button presses close the dialog unless setAutoDismiss(false) is
         * called.
         */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            // The layout has to be set before the findViewById calls below, or they would find
            // nothing to bind.
            setContentView(R.layout.ui_dialog);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            setGravity(Gravity.CENTER);
            contentContainer = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            lineView = findViewById(R.id.v_ui_line);
            confirmView = findViewById(R.id.tv_ui_confirm);
            // Clicks on the two buttons reach the builder's onClick, which this class leaves to
            // subclasses to handle.
            setOnClickListener(cancelView, confirmView);
        }

        /**
         * 按下按钮之后是否自动取消对话框
         */
        @SuppressWarnings("unchecked")
        public B setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTitleRes(@StringRes int id) {
            return setTitleText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setTitleText(CharSequence text) {
            titleView.setText(text);
            return (B) this;
        }

        /**
         * 设置内容布局
         */
        public B setContentLayout(@LayoutRes int id) {
            // Inflates with the container as parent so layout params resolve, but attachToRoot is
            // false; addContentView then places it.
            return addContentView(LayoutInflater.from(getContext()).inflate(id, contentContainer, false));
        }

        /**
         * 添加内容视图
         */
        @SuppressWarnings("unchecked")
        public B addContentView(View v) {
            // Inserts at index 1, after the container's first child; ViewGroup.addView throws if
            // the container has no child yet.
            contentContainer.addView(v, 1);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelRes(@StringRes int id) {
            return setCancelText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setCancelText(CharSequence text) {
            cancelView.setText(text);
            // Hides the divider line when the cancel text is null or empty, for example
            // setCancelText("") leaves only the confirm button without a separator.
            lineView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setConfirmRes(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        @SuppressWarnings("unchecked")
        public B setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        /**
         * Subclasses call this from their click handling; with autoDismiss false the dialog stays
         * open.
         */
        public void dismissIfAutoDismiss() {
            if (autoDismiss) {
                dismiss();
            }
        }
    }
}
