/*
 * Builds DHBDialog instances through DHBDialog.Builder for common layouts: plain text, spanned or
 * HTML content, custom views, layout resources and a server-described expiry notice. Most builders
 * pick a dialog type number from a pair by checking whether the current process name equals a
 * fixed literal. None of the methods shows the dialog; callers call show() on the returned
 * instance.
 */
package rs.dhb.manager.Utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.CommonUtil;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

public class DialogFactory {

    /**
     * Button and dialog type strings that the switch statements below match against the server
     * bean.
     */
    private static final String TELEPHONE_TYPE = "telephone";
    private static final String INDEX_TYPE = "index";
    private static final String EXPIRE_TYPE = "expire";


    /**
     * Fixed type 100 whatever the process; both button texts are null and the given view group
     * becomes the content.
     */
    public static DHBDialog showDialogInGroup(Context context, DHBDialog.ButtonClickListener listener,
                                              String title, ViewGroup customContent) {
        return new DHBDialog.Builder()
                .setTitleText(title)
                .setCustomContent(customContent)
                .setConfirmText(null)
                .setCancelText(null)
                .setType(100)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .create(context);
    }


    /**
     * Returns null for a null bean, a null type, or any type other than expire, so callers must
     * check the result before showing it.
     */
    public static DHBDialog createDialogFromBean(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {

        DHBDialog dhbDialog = null;

        if (dialogBean == null || dialogBean.getDialog_type() == null) {
            return dhbDialog;
        }

        switch (dialogBean.getDialog_type()) {

            case EXPIRE_TYPE:

                dhbDialog = buildExpireDialog(dialogBean, context);

                break;

        }

        return dhbDialog;

    }

    /**
     * Same as showSimpleDialog: content only, with no button text.
     */
    public static DHBDialog showDialog(Context context, DHBDialog.ButtonClickListener listener, String content) {
        return showSimpleDialog(context, listener, content);
    }


    /**
     * Scans the bean's buttons: the telephone button gives the confirm text and a confirm tag
     * holding its value, and the index button gives the cancel text. A later button of the same
     * type overwrites an earlier one, and a missing one leaves that text null.
     */
    private static DHBDialog buildExpireDialog(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {

        String phone = null;
        String phoneName = null;
        String genziName = null;

        for (int i = 0; i < dialogBean.getButton().size(); i++) {

            switch (dialogBean.getButton().get(i).getType()) {

                case TELEPHONE_TYPE:
                    phone = dialogBean.getButton().get(i).getValue();
                    phoneName = dialogBean.getButton().get(i).getName();
                    break;

                case INDEX_TYPE:
                    genziName = dialogBean.getButton().get(i).getName();
                    break;
            }

        }

        String fullContent = dialogBean.getMessage().getContent();

        String specialText = dialogBean.getMessage().getParams();

        // indexOf returns -1 when params do not occur in the content, and in that case no span is
        // added.
        int start = fullContent.indexOf(specialText);

        SpannableString span = new SpannableString(fullContent);

        if (start > 0) {
            // Only the params substring is coloured; content Expires in 3 days with params 3 days
            // colours positions 11 to 17.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7652")), start, start + specialText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The phone value goes in as the confirm tag and the button's name as the confirm text; no
        // listener is set here.
        DHBDialog expireDialog = new DHBDialog.Builder()
                .setTitleText(dialogBean.getMessage().getTitle())
                .setContentSpan(span)
                .setCancelText(genziName)
                .setConfirmTag(phone)
                .setConfirmText(phoneName)
                .create(context);


        return expireDialog;
    }


    public static DHBDialog showPromptDialog(Context context, DHBDialog.ButtonClickListener listener, String content) {

        // 按当前进程选择对话框类型
        int showFlag = "client.app.example".equals(CommonUtil.getCurrentProcessName()) ? 1 : 0;

        // Matching the process gives showFlag 1 and type 101; any other process gives 0 and type
        // 201.
        int type = showFlag == 0 ? 201 : 101;

        DHBDialog dialog = new DHBDialog.Builder()
                .setContentText(content)
                .setType(type)
                .setStyle(R.style.dialog_up_anim)
                .setConfirmText(AppUtils.appContext.getString(R.string.wozhidaole_awj))
                .setListener(listener)
                .create(context);

        return dialog;

    }

    /**
     * Same as the prompt builder but with a title, caller-chosen button text and the 102/202 type
     * pair.
     */
    public static DHBDialog showConfirmDialog(Context context, String title, String content, String btnText, DHBDialog.ButtonClickListener listener) {


        int showFlag = "client.app.example".equals(CommonUtil.getCurrentProcessName()) ? 1 : 0;

        int type = showFlag == 0 ? 202 : 102;

        DHBDialog dialog = new DHBDialog.Builder()
                .setConfirmText(btnText)
                .setType(type)
                .setTitleText(title)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setContentText(content)
                .create(context);

        return dialog;

    }


    /**
     * Variant of showConfirmDialog whose button text is a fixed literal.
     */
    public static DHBDialog showAcknowledgeDialog(Context context, String title, String content, DHBDialog.ButtonClickListener listener) {


        int showFlag = "client.app.example".equals(CommonUtil.getCurrentProcessName()) ? 1 : 0;

        int type = showFlag == 0 ? 202 : 102;

        DHBDialog dialog = new DHBDialog.Builder()
                .setConfirmText("知道了")
                .setType(type)
                .setTitleText(title)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setContentText(content)
                .create(context);

        return dialog;

    }


    /**
     * Both layout helpers pass null button texts to buildLayoutDialog.
     */
    public static DHBDialog showLayoutDialog(Context context, DHBDialog.ButtonClickListener listener, @LayoutRes int layout) {

        return buildLayoutDialog(context, listener, null, null, null, layout);
    }


    public static DHBDialog showLayoutDialogWithTitle(Context context, DHBDialog.ButtonClickListener listener, String title, @LayoutRes int layout) {

        return buildLayoutDialog(context, listener, null, null, title, layout);
    }


    /**
     * Type is 100 in the matching process and 200 otherwise; the layout resource supplies the
     * content.
     */
    public static DHBDialog buildLayoutDialog(Context context, DHBDialog.ButtonClickListener listener, String confirmText, String cancelText, String title, @LayoutRes int layout) {

        int showFlag = "client.app.example".equals(CommonUtil.getCurrentProcessName()) ? 1 : 0;

        int type = showFlag == 0 ? 200 : 100;

        DHBDialog dialog = new DHBDialog.Builder()
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setType(type)
                .setTitleText(title)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setLayoutRes(layout)
                .create(context);

        return dialog;
    }


    /**
     * Type is always 100 here, whatever the process, and the content is set as spanned HTML text.
     */
    public static DHBDialog showSpannedDialog(Context context, DHBDialog.ButtonClickListener listener, Spanned spanned) {

        DHBDialog dialog = new DHBDialog.Builder()
                .setContentHtml(spanned)
                .setType(100)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .create(context);

        return dialog;

    }


    /**
     * Content-only form of showDialogWithButtons; CartCacheUtil uses it for the cart-restore
     * prompt.
     */
    public static DHBDialog showSimpleDialog(Context context, DHBDialog.ButtonClickListener listener, String content) {
        return showDialogWithButtons(context, listener, content, null, null);
    }


    /**
     * leftBtnText becomes the confirm text and rightBtnText the cancel text; LiveShowUtil passes
     * its install label first, so that label drives the positive click.
     */
    public static DHBDialog showDialogWithButtons(Context context, DHBDialog.ButtonClickListener listener,
                                                  String content, String leftBtnText, String rightBtnText) {
        int showFlag = "client.app.example".equals(CommonUtil.getCurrentProcessName()) ? 1 : 0;

        int type = showFlag == 0 ? 200 : 100;

        DHBDialog dialog = new DHBDialog.Builder()
                .setContentText(content)
                .setConfirmText(leftBtnText)
                .setCancelText(rightBtnText)
                .setType(type)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .create(context);

        return dialog;
    }

    public static DHBDialog showDialogByFlag(Context context, DHBDialog.ButtonClickListener listener,
                                             String content, String pText, String nText, boolean isConnect) {

        // Same 100/200 pair as the process check, but chosen by the caller's flag: true gives 100.
        int type = isConnect ? 100 : 200;


        DHBDialog dialog = new DHBDialog.Builder()
                .setContentText(content)
                .setConfirmText(pText)
                .setCancelText(nText)
                .setType(type)
                .setStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .create(context);


        return dialog;
    }

}
