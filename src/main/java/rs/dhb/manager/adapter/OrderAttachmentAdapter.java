/*
 * Binds each attachment row. Who uploaded the file decides whether the delete button shows, and
 * whether a copy exists in the app's download folder decides the download label. Both modes take
 * effect on the next bind and default to manager mode without unicom.
 */
package rs.dhb.manager.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.order.model.AttachmentData;
import com.zenvidex.dhbplugin.PathHelper;
import com.zenvidex.dhbplugin.file.FileHelper;

import java.io.File;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 订单附件列表行：文件名、下载、打开、删除（只有自己上传的附件可删）。
 * 自己上传的：订货端与管理端本公司为 collaborator_id 为空的附件；联营订单（unicom）里为
 * collaborator_id 等于本公司 id 的附件。下载按钮按本地是否已有副本显示“下载”/“已下载”。
 * 三个按钮都交给 OnItemChildClickListener。
 */
public class OrderAttachmentAdapter extends BaseQuickAdapter<AttachmentData, BaseViewHolder> {

    private boolean managerMode = true;
    private boolean unicom;

    public OrderAttachmentAdapter() {
        super(R.layout.extra_file_lv_layout_manage);
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }

    public void setUnicom(boolean unicom) {
        this.unicom = unicom;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentData item) {
        helper.setText(R.id.extra_file_name, item.getOld_name());
        helper.addOnClickListener(R.id.btnDownload, R.id.btnOpen, R.id.btnDelete);
        helper.setText(R.id.btnOpen, "打开");
        helper.setText(R.id.btnDownload, isDownloaded(item) ? "已下载" : "下载");
        helper.setGone(R.id.btnDelete, isOwn(item));
        // The divider shows on all but the last data row: the layout position less the header
        // count is the data index, so with 3 items and no header, indexes 0 and 1 show it and
        // index 2 does not.
        helper.setVisible(R.id.extra_file_line, helper.getLayoutPosition() - getHeaderLayoutCount() < getData().size() - 1);
    }

    private boolean isOwn(AttachmentData item) {
        String collaboratorId = item.getCollaborator_id();
        if (managerMode && unicom) {
            // A null systemInfo or an empty collaborator id means not own, so the delete button
            // stays hidden.
            return !TextUtils.isEmpty(collaboratorId) && MHomeActivity.systemInfo != null
                    && collaboratorId.equals(MHomeActivity.systemInfo.getCompany_id());
        }
        return TextUtils.isEmpty(collaboratorId);
    }

    private boolean isDownloaded(AttachmentData item) {
        String url = item.getFull_url();
        if (url == null) {
            return false;
        }
        // Only the last path segment of the save name is used, looked up in the download folder;
        // the file existing is all that counts as downloaded.
        String name = FileHelper.getSaveName(url);
        name = name.substring(name.lastIndexOf('/') + 1);
        return new File(PathHelper.getDownloadDir(DhbApplication.getAppContext()) + name).exists();
    }
}
