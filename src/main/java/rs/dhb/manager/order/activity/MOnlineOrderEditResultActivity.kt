/*
 * Fills a result page from a serializable "result" extra and picks success or failure from it. A
 * missing or wrongly typed extra counts as failure, and so does any non-empty errorMsg. On success
 * a view-order button opens the order detail with the order id and closes this page; on failure
 * that button is hidden. The back button closes the page in both states, and only its label
 * changes.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import rs.dhb.manager.order.model.MOnlineOrderEditSubmitResModel

/**
 * 修改订单商品的提交结果: 成功时显示订单号、客户与金额, 可查看订单; 失败时显示原因, 可返回重试.
 * The "result" extra carries the outcome (errorMsg set on failure).
 */
class MOnlineOrderEditResultActivity : DHBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_order_edit_result)
        val model = intent.getSerializableExtra("result") as? MOnlineOrderEditSubmitResModel
        // Example: a model whose errorMsg is "" counts as success, because isNullOrEmpty treats
        // empty like null.
        val failed = model == null || !model.errorMsg.isNullOrEmpty()

        findViewById<TextView>(R.id.edit_result_title).text = if (failed) "修改失败" else "修改成功"
        findViewById<TextView>(R.id.edit_result_message).text =
            if (failed) model?.errorMsg ?: "" else "订单商品已修改"
        // With a null model each label still shows its prefix, followed by an empty string.
        findViewById<TextView>(R.id.edit_result_order_num).text = "订单号: " + (model?.ordersNum ?: "")
        findViewById<TextView>(R.id.edit_result_client).text = "客户: " + (model?.clientName ?: "")
        findViewById<TextView>(R.id.edit_result_total).text = "订单金额: ¥" + (model?.orderTotal ?: "")

        findViewById<TextView>(R.id.edit_result_view_order).apply {
            text = "查看订单"
            visibility = if (failed) View.GONE else View.VISIBLE
            setOnClickListener {
                val intent = Intent(this@MOnlineOrderEditResultActivity, MOrderDetailActivity::class.java)
                intent.putExtra("id", model?.ordersId)
                startActivity(intent)
                finish()
            }
        }
        findViewById<TextView>(R.id.edit_result_back).apply {
            text = if (failed) "返回修改" else "完成"
            setOnClickListener { finish() }
        }
    }
}
