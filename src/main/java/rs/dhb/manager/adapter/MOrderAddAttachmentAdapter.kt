/*
 * Lists order attachments by file name, each with its upload state. A row shows a progress bar
 * while uploading, a success or fail icon when done, and a reupload button only after a failure.
 * Reupload and delete taps go to the adapter's item-child click listener.
 */
package rs.dhb.manager.adapter

import attachment.AttachmentItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R

class MOrderAddAttachmentAdapter() :
    BaseQuickAdapter<AttachmentItem, BaseViewHolder>(R.layout.item_m_order_add_attachment) {
    override fun convert(helper: BaseViewHolder, item: AttachmentItem) {
        helper.addOnClickListener(R.id.tvReupload, R.id.imgViewDelete)
        helper.setText(R.id.tvFileName, item.fileName)
        // setVisible hides the view as INVISIBLE and keeps its space, unlike setGone below.
        helper.setVisible(R.id.tvReupload, item.uploadStatus == 3)
        // status 1: uploading, 2: uploaded, 3: upload failed
        when(item.uploadStatus) {
            // setGone(id, true) makes a view visible, so each branch shows exactly one of the
            // three indicators, and a status outside 1–3 changes none of them.
            1 -> {
                helper.setGone(R.id.imgViewUploadSuccess, false)
                helper.setGone(R.id.imgViewUploadFail, false)
                helper.setGone(R.id.progressBar, true)
            }
            2 -> {
                helper.setGone(R.id.imgViewUploadSuccess, true)
                helper.setGone(R.id.imgViewUploadFail, false)
                helper.setGone(R.id.progressBar, false)
            }
            3 -> {
                helper.setGone(R.id.imgViewUploadSuccess, false)
                helper.setGone(R.id.imgViewUploadFail, true)
                helper.setGone(R.id.progressBar, false)
            }
        }
    }
}
