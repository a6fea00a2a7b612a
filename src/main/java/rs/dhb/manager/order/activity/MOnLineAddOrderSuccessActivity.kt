/*
 * Shows the confirmation screen after an online order is submitted. launch packs the order total
 * and the submitted order data into the intent, initData reads them back into the two fields, and
 * showOrderInfo writes the order numbers, client name and total into the layout. The buttons open
 * a money tips dialog, the cart list, or a fresh online cart, and the back key is swallowed, so
 * the user leaves only through these buttons.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.rs.push.R

import rs.dhb.manager.Utils.DialogFactory
import rs.dhb.manager.base.MNewBaseActivity
import rs.dhb.manager.home.activity.MHomeActivity
import rs.dhb.manager.order.model.MOnLineSubmitModel
import rs.dhb.manager.placeod.activity.MCartActivity

import prefs.ActivityHelper

class MOnLineAddOrderSuccessActivity : MNewBaseActivity() {

  /**
   * Set only from the intent in initData; showOrderInfo reads it through safe calls, so a null
   * leaves the order and client fields empty.
   */
  var data: MOnLineSubmitModel.Data? = null
  var orderTotal: String? = null
  override fun initData() {
    orderTotal = intent.getStringExtra(INTENT_DATA_IN_ORDERTOTAL)
    // launch always puts this extra, so the non-null cast expects an intent built by launch.
    data = intent.getSerializableExtra(INTENT_DATA_IN) as MOnLineSubmitModel.Data
  }

  override fun initView() {
    setHeaderTitle(R.string.string_m_online_order_success)
    initHeader()
    findViewById<ImageView>(R.id.moneyTipsBtn).setOnClickListener {
      showMoneyTips()
    }
    findViewById<TextView>(R.id.lookOrderBtn).setOnClickListener {
      openCart()
    }
    // Safe call so the click is wired only when the layout contains this button.
    findViewById<TextView>(R.id.goOnLineOrderBtn)?.setOnClickListener {
      openOnLineCart()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_m_online_addorder_ok)
    // Runs after setContentView so the text views exist, and relies on data and orderTotal already
    // being set at this point.
    showOrderInfo()
  }

  private fun showOrderInfo() {
    // One order number per line, e.g. a submission split into orders A and B shows "A\nB"; null
    // when data or split_lists is null.
    findViewById<TextView>(R.id.orderNumTv).text = data?.split_lists?.map { it.orders_num }?.joinToString("\n")
    findViewById<TextView>(R.id.clientNameTv).text = data?.client_info?.client_name
    findViewById<TextView>(R.id.moneyTv).text = orderTotal

  }

  private fun showMoneyTips() {
    DialogFactory.showAcknowledgeDialog(activity, getString(R.string.string_m_money_tips_btn_title), getString(R.string.string_m_money_tips_btn_content), null).show()
  }

  override fun onBackPressed() {
    //防止点击返回键进行返回
  }

  private fun openCart() {
    MCartActivity.launchHomeWithList(this,"order")
  }

  private fun openOnLineCart() {
    // Clears every activity except the home screen, so the new online cart opens on top of home.
    ActivityHelper.finishActivitiesExcept(MHomeActivity::class.java.canonicalName)
    MOnLineCartActivity.launch(context, true, null)
  }

  companion object {
    const val INTENT_DATA_IN = "intent_data_in"
    const val INTENT_DATA_IN_ORDERTOTAL = "intent_data_in_order_total"

    fun launch(activity: Activity, orderTotal: String, data: MOnLineSubmitModel.Data) {
      Intent(activity, MOnLineAddOrderSuccessActivity::class.java).apply {
        putExtra(INTENT_DATA_IN_ORDERTOTAL, orderTotal)
        putExtra(INTENT_DATA_IN, data)
      }.also {
        activity.startActivity(it)
      }
    }
  }
}
