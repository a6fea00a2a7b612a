/*
 * Binds home-screen shortcut buttons: each row shows the item's alias and an icon loaded through
 * Fresco. The icon URL carries an OSS resize-and-pad query, built once in the constructor from the
 * home_button_size dimension.
 */
package rs.dhb.manager.adapter;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.utils.ImageFormatHelper;

import java.util.List;

import rs.dhb.manager.home.model.PrivilegesModelResult;

public class CommonButtonAdapter extends BaseQuickAdapter<PrivilegesModelResult.CommonButtonModel, BaseViewHolder> {
    StringBuilder resizeParams = new StringBuilder("?x-oss-process=image/resize,m_pad");
    private List<PrivilegesModelResult.CommonButtonModel> buttons;
    int iconSize;

    String imageParams;

    public CommonButtonAdapter(@Nullable List<PrivilegesModelResult.CommonButtonModel> data) {
        super(R.layout.item_home_common_button, data);

        this.buttons = data;

        iconSize = (int) DhbApplication.getAppContext().getResources().getDimension(R.dimen.home_button_size);

        // If the dimension resolves to 96 px, imageParams becomes
        // "?x-oss-process=image/resize,m_pad,w_96,h_96". It appends to resizeParams, so this is
        // built once per adapter.
        imageParams = resizeParams.append(",w_" + iconSize).append(",h_" + iconSize).toString();

    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegesModelResult.CommonButtonModel item) {
        helper.setText(R.id.tv_name, item.getAlias());

        SimpleDraweeView iconView = helper.getView(R.id.image_view);

        if (item.getIcon_url() != null) {
            // The format suffix is derived from the original URL and placed after the resize
            // query.
            String srcUrl = item.getIcon_url() + imageParams + ImageFormatHelper.getImageFormatSuffix(item.getIcon_url());
            iconView.setImageURI(Uri.parse(srcUrl));
        } else {
            // Clearing the URI stops a recycled row from keeping the previous item's icon.
            iconView.setImageURI((Uri) null);
        }
    }

    @NonNull
    @Override
    public List<PrivilegesModelResult.CommonButtonModel> getData() {
        return buttons;
    }
}
