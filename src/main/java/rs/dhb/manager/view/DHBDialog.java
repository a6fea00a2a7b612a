/*
 * Builds and shows a non-cancelable alert dialog whose title, body and two buttons are filled from
 * values collected by the nested Builder. Builder.create applies defaults for a missing title and
 * missing button texts, then copies every value into the dialog through package-level static
 * setters before the dialog is on screen. When the dialog is created, onCreate inflates the fixed
 * layout, binds the views with ButterKnife and calls initView. initView writes the stored values
 * into the views, restyles the buttons by type and swaps in any custom body. Button presses go to
 * a ButtonClickListener or, without one, just dismiss the dialog.
 */
package rs.dhb.manager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.SkinManager;

public class DHBDialog extends AppCompatDialog {
    /**
     * These values reach the views only in initView, which runs from onCreate, so changing them
     * after the dialog has been created has no visible effect.
     */
    private String titleText;
    private SpannableString titleSpan;
    private int titleIconRes;
    private String contentText;
    private SpannableString contentSpan;
    private Spanned contentHtml;
    private String confirmText;
    private String confirmTag;
    private String cancelText;
    private String cancelTag;
    private ButtonClickListener listener;
    /**
     * -1 means no layout resource, and setupContent then falls back to customContent.
     */
    private int layoutRes = -1;
    private ViewGroup customContent;
    /**
     * 0 means not set, and initView then centers the body text.
     */
    private int gravity;
    /**
     * Stays 0 unless the Builder was given a type; 0 matches no case in applyStyle, so the buttons
     * keep the layout's default look.
     */
    private int type;

    /**
     * Bound by ButterKnife in onCreate and null until then.
     */
    @BindView(R.id.dialog_tb_title)
    TextView title;
    @BindView(R.id.dialog_tb_content_tv)
    TextView content;
    @BindView(R.id.dialog_tb_cancel)
    Button cancelBtn;
    @BindView(R.id.dialog_tb_confirm)
    Button confirmBtn;
    @BindView(R.id.dialog_tb_content)
    ViewGroup contentLayout;

    /**
     * Both constructors are private, so dialogs are made through Builder.create, which uses the
     * MyDialog theme.
     */
    private DHBDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    private DHBDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key and outside touches never close the dialog; only dismiss, called directly
        // or through a button, does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Static entry point so the Builder can reach the private instance method; the Builder passes
     * its style value here as a window animation resource.
     */
    static void setWindowAnimation(DHBDialog dialog, int resId) {
        dialog.applyWindowAnimation(resId);
    }

    private void applyWindowAnimation(int resId) {
        Window window = getWindow();
        // Reads the window attributes and writes the same object back, with gravity and the
        // animation style set on the window in between.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(resId);// 动画效果
        window.setAttributes(params);
    }

    /**
     * These package-level static setters let Builder.create copy each collected value into the
     * private fields; they only store values and never touch views.
     */
    static void setCustomContent(DHBDialog dialog, ViewGroup customContent) {
        dialog.customContent = customContent;
    }

    static void setGravity(DHBDialog dialog, int gravity) {
        dialog.gravity = gravity;
    }

    static void setType(DHBDialog dialog, int type) {
        dialog.type = type;
    }

    static void setContentHtml(DHBDialog dialog, Spanned html) {
        dialog.contentHtml = html;
    }

    static void setContentSpan(DHBDialog dialog, SpannableString span) {
        dialog.contentSpan = span;
    }

    static void setContentText(DHBDialog dialog, String text) {
        dialog.contentText = text;
    }

    static void setTitleText(DHBDialog dialog, String text) {
        dialog.titleText = text;
    }

    static void setTitleSpan(DHBDialog dialog, SpannableString span) {
        dialog.titleSpan = span;
    }

    static void setTitleIconRes(DHBDialog dialog, int resId) {
        dialog.titleIconRes = resId;
    }

    static void setCancelText(DHBDialog dialog, String text) {
        dialog.cancelText = text;
    }

    static void setCancelTag(DHBDialog dialog, String tag) {
        dialog.cancelTag = tag;
    }

    static void setConfirmText(DHBDialog dialog, String text) {
        dialog.confirmText = text;
    }

    static void setConfirmTag(DHBDialog dialog, String tag) {
        dialog.confirmTag = tag;
    }

    static void setLayoutRes(DHBDialog dialog, int res) {
        dialog.layoutRes = res;
    }

    /**
     * Needs the bound views, so it runs only from onCreate after ButterKnife.bind; the title uses
     * the span when one is set, otherwise the plain text.
     */
    private void initView() {
        title.setText(titleSpan == null ? titleText : titleSpan);
        Drawable drawable;
        // -1, the Builder default, clears any top icon; any other resource id places that drawable
        // above the title text.
        if (titleIconRes == -1) {
            drawable = null;
        } else {
            drawable = getContext().getResources().getDrawable(titleIconRes);
        }
        title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Body priority is span, then plain text, then HTML; with both text and HTML set, only the
        // text shows.
        content.setText(contentSpan != null ? contentSpan : contentText != null ? contentText : contentHtml);
        content.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        // The tags are handed back to the listener in onClick, so one listener can tell dialogs or
        // buttons apart.
        cancelBtn.setText(cancelText);
        cancelBtn.setTag(cancelTag);
        confirmBtn.setText(confirmText);
        confirmBtn.setTag(confirmTag);
        applyStyle();
        setupContent();
    }

    /**
     * Types 100 to 103 take the confirm background from SkinManager's drawable map, and 200 to 203
     * from fixed drawable resources; any other value, including the default 0, changes nothing.
     */
    private void applyStyle() {
        switch (type) {
            case TYPE_SKIN_BOTH_BUTTONS://显示【确定】【取消】按钮
                Drawable confirmBgSkin = SkinManager.getInstance().drawableMap.get("skin_right_bottom_round_rect");//获取背景侧的皮肤颜色
                confirmBtn.setBackgroundDrawable(confirmBgSkin);
                break;
            case TYPE_SKIN_SINGLE_CONFIRM://只显示有【确定】按钮
                Drawable confirmBgSkins = SkinManager.getInstance().drawableMap.get("skin_right_bottom_round_rect");//获取背景侧的皮肤颜色
                confirmBtn.setBackgroundDrawable(confirmBgSkins);
                // The confirm text uses the skin logo color, falling back to orange2 when
                // resolveColor returns -1.
                int orange2 = getContext().getResources().getColor(R.color.orange2);
                int logo = SkinManager.getInstance().resolveColor(getContext(), R.color.skin_logo);//获取皮肤logo色
                int color = logo != -1 ? logo : orange2;
                confirmBtn.setTextColor(color);
                cancelBtn.setVisibility(View.GONE);
                break;
            case TYPE_SKIN_SINGLE_BOTTOM://取消按钮以及没有了，只剩下【确定】按钮
                Drawable bottomBgSkin = SkinManager.getInstance().drawableMap.get("skin_bottom_round_rect");//获取背景侧的皮肤颜色
                confirmBtn.setBackgroundDrawable(bottomBgSkin);
                cancelBtn.setVisibility(View.GONE);
                break;
            // Leaves only a disabled cancel button visible, so neither button can be pressed.
            case TYPE_SKIN_HIDDEN://隐藏【确定】按钮，禁用【取消】按钮
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setEnabled(false);
                break;

            case TYPE_DRAWABLE_BOTH_BUTTONS://有【取消】【确定】按钮
                confirmBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_right_bottom_corner));
                break;
            case TYPE_DRAWABLE_SINGLE_GRAY://取消按钮以及没有了，只剩下【确定】按钮
                confirmBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_gray_corner));
                confirmBtn.setTextColor(getContext().getResources().getColor(R.color.bg_m_home_bg1));
                cancelBtn.setVisibility(View.GONE);
                break;
            case TYPE_DRAWABLE_SINGLE_BLUE://隐藏【取消】按钮
                confirmBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.button_bottom_round_bg_blue));
                cancelBtn.setVisibility(View.GONE);
                break;
            case TYPE_DRAWABLE_HIDDEN://隐藏【确定】按钮，禁用【取消】按钮
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setEnabled(false);
                break;

        }
    }

    /**
     * Inflates with contentLayout as the parent so the root gets matching layout params, but
     * attaches it only after clearing the old children, leaving it as the single child.
     */
    private void inflateContentLayout(@LayoutRes int layoutResID) {// 加载内容布局
        View view = getLayoutInflater().inflate(layoutResID, contentLayout, false);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * A layout resource wins over a custom view group; with neither, the layout's own body stays
     * in place.
     */
    private void setupContent() {
        if (layoutRes != -1) {
            inflateContentLayout(layoutRes);
        } else if (customContent != null) {
            setCustomContentView(customContent);
        }
    }

    /**
     * The view must not already have a parent, because ViewGroup.addView rejects a view that is
     * attached elsewhere.
     */
    private void setCustomContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * With a listener set, neither button dismisses on its own, so the listener must call dismiss
     * when it wants the dialog closed.
     */
    @OnClick({R.id.dialog_tb_cancel, R.id.dialog_tb_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_tb_cancel:
                if (listener != null) {
                    listener.onNegativeClick(this, view, view.getTag());
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_tb_confirm:
                if (listener != null) {
                    listener.onPositiveClick(this, view, view.getTag());
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before binding, and the views must be bound before
        // initView fills them.
        setContentView(R.layout.dialog_dhb);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Returns the first child of the body area, which after setupContent is the inflated layout or
     * the custom view; it needs contentLayout, which is bound only in onCreate.
     */
    public View getContentView() {
        return contentLayout.getChildAt(0);
    }

    /**
     * Receives the dialog, the pressed button and that button's tag string, or null when no tag
     * was set.
     */
    public interface ButtonClickListener {
        void onPositiveClick(DHBDialog dialog, @Nullable View view, @Nullable Object tag);

        void onNegativeClick(DHBDialog dialog, @Nullable View view, @Nullable Object tag);
    }


    /**
     * Values for Builder.setType: the 100s use skin drawables and the 200s use fixed drawables.
     */
    public static final int TYPE_SKIN_BOTH_BUTTONS = 100;//有【取消】【确定】按钮
    public static final int TYPE_SKIN_SINGLE_CONFIRM = 101;//只显示有【确定】按钮
    public static final int TYPE_SKIN_SINGLE_BOTTOM = 102;//取消按钮以及没有了，只剩下【确定】按钮
    public static final int TYPE_SKIN_HIDDEN = 103;//隐藏【确定】按钮，禁用【取消】按钮
    public static final int TYPE_DRAWABLE_BOTH_BUTTONS = 200;//有【取消】【确定】按钮
    public static final int TYPE_DRAWABLE_SINGLE_GRAY = 201;//取消按钮以及没有了，只剩下【确定】按钮
    public static final int TYPE_DRAWABLE_SINGLE_BLUE = 202;//隐藏【取消】按钮
    public static final int TYPE_DRAWABLE_HIDDEN = 203;//隐藏【确定】按钮，禁用【取消】按钮

    /**
     * Collects dialog settings, and each setter returns the Builder for chaining; -1 in
     * titleIconRes, layoutRes, type and style means unset.
     */
    public static class Builder {
        private String titleText;
        private SpannableString titleSpan;
        private int titleIconRes = -1;
        private String contentText;
        private SpannableString contentSpan;
        private Spanned contentHtml;
        private String confirmText;
        private String confirmTag;
        private String cancelText;
        private String cancelTag;
        private int layoutRes = -1;
        private ViewGroup customContent;
        private ButtonClickListener listener;
        private int gravity;
        private int type = -1;
        private int style = -1;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            titleText = title;
            return this;
        }

        public Builder setTitleSpan(SpannableString title) {
            titleSpan = title;
            return this;
        }

        public Builder setTitleIconRes(@DrawableRes int resId) {
            titleIconRes = resId;
            return this;
        }

        public Builder setContentText(String content) {
            contentText = content;
            return this;
        }

        public Builder setContentSpan(SpannableString content) {
            contentSpan = content;
            return this;
        }

        public Builder setContentHtml(Spanned content) {
            contentHtml = content;
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder setConfirmTag(String tag) {
            confirmTag = tag;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setCancelTag(String tag) {
            cancelTag = tag;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setCustomContent(ViewGroup viewGroup) {
            this.customContent = viewGroup;
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * The value is applied as the window's animation style in create, not as the dialog theme.
         */
        public Builder setStyle(@StyleRes int styleResId) {
            this.style = styleResId;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings. A missing title, confirm or
         * cancel text falls back to a string resource read through AppUtils.appContext, while an
         * unset type or style is not applied.
         */
        public DHBDialog create(Context context) {
            DHBDialog dialog = new DHBDialog(context);
            dialog.setListener(listener);
            DHBDialog.setTitleText(dialog, titleText == null ? AppUtils.appContext.getString(R.string.tishi_yvm) : titleText);
            DHBDialog.setTitleSpan(dialog, titleSpan);
            DHBDialog.setTitleIconRes(dialog, titleIconRes);
            DHBDialog.setContentText(dialog, contentText);
            DHBDialog.setContentSpan(dialog, contentSpan);
            DHBDialog.setContentHtml(dialog, contentHtml);
            DHBDialog.setConfirmText(dialog, confirmText == null ? AppUtils.appContext.getString(R.string.queding_mqj) : confirmText);
            DHBDialog.setConfirmTag(dialog, confirmTag);
            DHBDialog.setCancelText(dialog, cancelText == null ? AppUtils.appContext.getString(R.string.quxiao_yiv) : cancelText);
            DHBDialog.setCancelTag(dialog, cancelTag);
            DHBDialog.setLayoutRes(dialog, layoutRes);
            DHBDialog.setCustomContent(dialog, customContent);
            DHBDialog.setGravity(dialog, gravity);
            // Skipping -1 leaves the dialog's type at 0, which applyStyle ignores.
            if (type != -1) {
                DHBDialog.setType(dialog, type);
            }
            if (style != -1) {
                setWindowAnimation(dialog, style);
            }
            return dialog;
        }
    }
}
