/*
 * Binds each attachment row of an order: it shows the file name, registers the reupload and delete
 * views as child-click targets, and turns the item's uploadStatus into which of the progress bar,
 * success icon, failure icon and reupload button are shown.
 */
package com.rs.dhb.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import attachment.AttachmentItem

class OrderAddAttachmentAdapter :BaseQuickAdapter<AttachmentItem,BaseViewHolder>(R.layout.item_order_add_attachment){
    override fun convert(helper: BaseViewHolder, item: AttachmentItem) {
        helper.addOnClickListener(R.id.tvReupload,R.id.imgViewDelete)
        helper.setText(R.id.tvFileName,item.fileName)

        // Reupload is offered only at status 3, the same status that shows the failure icon.
        helper.setVisible(R.id.tvReupload,item.uploadStatus == 3)
        // Statuses 1, 2 and 3 show progress, success and failure. Any other value leaves the icons
        // as the recycled view last had them.
        when(item.uploadStatus){
            1->{
                helper.setGone(R.id.imgViewUploadSuccess,false)
                helper.setGone(R.id.imgViewUploadFail,false)
                helper.setGone(R.id.progressBar,true)
            }
            2->{
                helper.setGone(R.id.imgViewUploadSuccess,true)
                helper.setGone(R.id.imgViewUploadFail,false)
                helper.setGone(R.id.progressBar,false)
            }
            3->{
                helper.setGone(R.id.imgViewUploadSuccess,false)
                helper.setGone(R.id.imgViewUploadFail,true)
                helper.setGone(R.id.progressBar,false)
            }
        }

    }

}
