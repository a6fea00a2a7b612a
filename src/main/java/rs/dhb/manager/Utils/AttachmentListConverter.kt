package rs.dhb.manager.Utils

import com.rs.dhb.order.model.AttachmentData

/**
 * Turns the data of an order attachment reply into the list the attachment screens show. The
 * service may send the attachments as a list or as an object keyed by id (whose values are
 * attachments or lists of them); either way they come out in the order received.
 */
class AttachmentListConverter {

    companion object {

        @JvmField
        val INSTANCE: Companion = this

        fun convert(data: Any?): List<AttachmentData> {
            val result = ArrayList<AttachmentData>()
            collect(data, result)
            return result
        }

        private fun collect(value: Any?, into: MutableList<AttachmentData>) {
            when (value) {
                is AttachmentData -> into.add(value)
                is Map<*, *> -> value.values.forEach { collect(it, into) }
                is Iterable<*> -> value.forEach { collect(it, into) }
                is Array<*> -> value.forEach { collect(it, into) }
            }
        }
    }
}
