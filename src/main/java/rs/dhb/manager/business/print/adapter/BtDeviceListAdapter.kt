/*
 * Binds each Bluetooth device row inside one rounded list card. The background corners, name,
 * divider and two status views follow the row's position in data and the device's status, and each
 * is set on every bind so a recycled row carries nothing over.
 */
package rs.dhb.manager.business.print.adapter

import bluetooth.BtDevice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.layout.ShapeLinearLayout
import com.rs.push.R
import rs.dhb.manager.business.print.model.BtDeviceStatus

class BtDeviceListAdapter :
    BaseQuickAdapter<BtDevice, BaseViewHolder>(R.layout.item_bt_devices) {

    override fun convert(helper: BaseViewHolder, item: BtDevice?) {
        val resources = helper.itemView.context.resources
        val llBtDevice = helper.getView<ShapeLinearLayout>(R.id.llBtDevice)

        // 圆角背景
        val margin = resources.getDimension(R.dimen.dimen_16_dip)
        // Clearing every corner first stops a recycled row from keeping rounding from an earlier
        // position; only row 0 and the last row get 16dip corners.
        llBtDevice.shapeDrawableBuilder
            .setRadius(0f)
            .also {
                // A single item is both the first and the last row, so both branches can run.
                if (helper.adapterPosition == 0) {
                    it.setTopRightRadius(margin).setTopLeftRadius(margin)
                }
                if (helper.adapterPosition == data.size - 1) {
                    it.setBottomRightRadius(margin).setBottomLeftRadius(margin)
                }
            }
            .intoBackground()
        // 蓝牙设备名称
        helper.setText(R.id.tvBTDeviceName, item?.name)
        // 底部分隔线
        helper.setGone(R.id.viewLine, helper.adapterPosition != data.size - 1)
        // 正在连接中指示器
        helper.setGone(
            R.id.pbBTDeviceConnect,
            item?.status == BtDeviceStatus.CONNECTING.ordinal
        )
        // status is compared with enum ordinals, so CONNECTING and CONNECTED each drive one view,
        // and any other value or a null item leaves both flags false.
        helper.setGone(
            R.id.tvBTDeviceStatus,
            item?.status == BtDeviceStatus.CONNECTED.ordinal
        )
    }
}
