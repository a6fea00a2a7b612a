/*
 * Lists the goods of an order after it is submitted. launch stores the goods list in a bundle
 * under "goods", initData reads it back, and initView hands it to the adapter in a vertical list;
 * the back button closes the screen.
 */
package rs.dhb.manager.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity


import rs.dhb.manager.adapter.MOnlineOrderGoodsAdapter
import rs.dhb.manager.order.model.MOnlineChekOutModel

/**
 * 提交订单成功后，包含的所有订单货品列表
 */
class MOnLineOrderGoodsActivity : DHBActivity() {

    private var mAdapter: MOnlineOrderGoodsAdapter? = null
    private var goods: List<MOnlineChekOutModel.Goods_lists>? = null
    /**
     * Both getters look the view up on every access, so they work only after setContentView.
     */
    private val rv get() = findViewById<RecyclerView>(R.id.rv)
    private val ibtn_back get() = findViewById<View>(R.id.ibtn_back)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_order_goods)
        ButterKnife.bind(this)
        // initData must run before initView so the adapter receives the goods.
        initData()
        initView()
    }

    private fun initData() {
        // A nullable cast, so a missing extra passes null straight to the adapter.
        goods =
            intent.getSerializableExtra("goods") as List<MOnlineChekOutModel.Goods_lists>?
    }

    private fun initView() {
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = MOnlineOrderGoodsAdapter(goods)
        rv.adapter = mAdapter

        (ibtn_back as ImageButton).setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    companion object {
        fun launch(
            act: Activity,
            goodsLists: ArrayList<MOnlineChekOutModel.Goods_lists>
        ) {
            Intent(act, MOnLineOrderGoodsActivity::class.java).also {
                val bundle = Bundle()
                // The key must match the one read in initData.
                bundle.putSerializable("goods", goodsLists)
                it.putExtras(bundle)
                act.startActivity(it)
            }
        }
    }
}
