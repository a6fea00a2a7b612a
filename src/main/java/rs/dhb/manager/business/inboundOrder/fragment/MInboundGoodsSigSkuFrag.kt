package rs.dhb.manager.business.inboundOrder.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import data.dhb.db.InboundGoodsOption
import prefs.ToastUtils
import rs.dhb.manager.business.common.fragment.DHBBottomSheetFragment
import rs.dhb.manager.business.inboundOrder.model.Config
import rs.dhb.manager.business.inboundOrder.utils.InboundOptionSheetCallback
import rs.dhb.manager.business.inboundOrder.view.DHBNumInput
import rs.dhb.manager.business.inboundOrder.view.MInboundGoodsHeader
import com.rs.push.R

/**
 * 单规格数量弹层: 商品头部、当前单位、数量与备注; 确定后把改好的规格交给回调.
 */
class MInboundGoodsSigSkuFrag : DHBBottomSheetFragment() {

    private var config: Config? = null
    private var sheetCallback: InboundOptionSheetCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fgm_m_inbound_goods_sig_sku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = config ?: (arguments?.getSerializable(ARG_CONFIG) as? Config)
        if (config == null) {
            dismiss()
            return
        }
        val option = config.option
        view.findViewById<MInboundGoodsHeader>(R.id.sigSkuHeader).bindData(config.goods, config.filterModel)
        view.findViewById<TextView>(R.id.sigSkuOptionName).text = option?.options_name ?: ""
        view.findViewById<TextView>(R.id.sigSkuUnit).text = "单位: " + (option?.warehousing_list_units_name ?: "")
        val numInput = view.findViewById<DHBNumInput>(R.id.sigSkuNumInput)
        numInput.value = option?.warehousing_list_units_number?.toDoubleOrNull() ?: 0.0
        val remarkEt = view.findViewById<EditText>(R.id.sigSkuRemark)
        remarkEt.hint = "备注"
        remarkEt.setText(option?.remark ?: "")
        view.findViewById<TextView>(R.id.sigSkuCancel).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        view.findViewById<TextView>(R.id.sigSkuConfirm).apply {
            text = "确定"
            setOnClickListener {
                if (option == null) {
                    dismiss()
                    return@setOnClickListener
                }
                val number = numInput.value
                if (number == null || number < 0) {
                    ToastUtils.showToast(requireContext(), "请输入数量")
                    return@setOnClickListener
                }
                option.warehousing_list_units_number = numInput.editText.text.toString().trim()
                option.remark = remarkEt.text.toString()
                val callback = sheetCallback
                if (callback != null) callback.showOptions(this@MInboundGoodsSigSkuFrag, listOf<InboundGoodsOption>(option)) else dismiss()
            }
        }
    }

    companion object {
        private const val ARG_CONFIG = "config"
        private const val TAG = "MInboundGoodsSigSkuFrag"

        /**
         * 显示弹层; callback 与 sheetCallback 二选一
         */
        fun show(
            fm: FragmentManager,
            config: Config,
            callback: InboundOptionSheetCallback? = null,
            sheetCallback: InboundOptionSheetCallback? = null
        ): MInboundGoodsSigSkuFrag {
            val frag = MInboundGoodsSigSkuFrag()
            frag.arguments = Bundle().apply { putSerializable(ARG_CONFIG, config) }
            frag.config = config
            frag.sheetCallback = callback ?: sheetCallback
            frag.show(fm, TAG)
            return frag
        }
    }
}
