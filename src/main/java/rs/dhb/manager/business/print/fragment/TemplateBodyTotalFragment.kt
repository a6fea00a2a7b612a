/*
 * Lists the template's body fields that are both selected and able to be totalled, and lets the
 * user toggle each one's totals flag. The host screen supplies the full field list through
 * setFieldList, which refilters only when the incoming list differs from the current one. A
 * PageRefreshEvent for the body-field selection page also refilters, and it is received only
 * between onViewCreated and onDestroyView. The view is built in code: a centred tip above a list
 * that fills the remaining height.
 */
package rs.dhb.manager.business.print.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.shape.view.ShapeTextView
import com.rs.push.R
import com.rs.dhb.base.activity.DHBFragment
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.rs.dhb.utils.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.print.activity.MPrintTemplateEditActivity
import rs.dhb.manager.business.print.adapter.PrintTemplateBodyFieldTotalAdapter

class TemplateBodyTotalFragment : DHBFragment(), MPrintTemplateEditActivity.BodyFieldListener {

    /**
     * Created once per fragment instance and kept across view recreation, so setFieldList can fill
     * it before any view exists.
     */
    private val fieldAdapter: PrintTemplateBodyFieldTotalAdapter by lazy {
        PrintTemplateBodyFieldTotalAdapter()
    }

    /**
     * Null until the host calls setFieldList.
     */
    private var allBodyFields: List<PrintTemplateResponse.TemplateField>? = null

    private fun filterTotalFields(): List<PrintTemplateResponse.TemplateField>? {
        // A flag that is null counts as unset; a null field list gives null rather than an empty
        // list.
        return allBodyFields?.filter { it.select == true && it.can_total == true }
    }

    private fun onFieldChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The adapter holds filtered TemplateField items, so the position indexes that filtered
        // list.
        val item = fieldAdapter.data[i] as PrintTemplateResponse.TemplateField
        when (view.id) {
            R.id.ivCheck -> {
                // Cycles null to true, true to false and false to true. The item is the same
                // object held in allBodyFields, so the change is visible there too.
                item.totals = item.totals?.not() ?: true
                fieldAdapter.notifyItemChanged(i)
            }
        }
    }

    override fun setFieldList(fieldList: MutableList<PrintTemplateResponse.TemplateField>?) {
        val oldData = this.allBodyFields
        this.allBodyFields = fieldList
        // Compares by equality. Handing over the same list instance after its select flags were
        // edited does not refilter here; that case is handled only by onPageRefreshEvent.
        if (oldData != allBodyFields) {
            fieldAdapter.setNewData(filterTotalFields())
        }
    }

    @Subscribe
    fun onPageRefreshEvent(event: PageRefreshEvent) {
        // Events for any other page are ignored.
        if (event.page == PageRefreshEvent.Page.TEMPLATE_BODY_FIELD_SEL) {
            fieldAdapter.setNewData(filterTotalFields())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = LinearLayout(requireContext())
        rootView.orientation = LinearLayout.VERTICAL
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        rootView.layoutParams = ViewGroup.LayoutParams(-1, -1)

        val tipTv = ShapeTextView(requireContext()).apply {
            text = "需要勾选对应的表体字段才会显示"
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.dimen_20_dip)
                topMargin = margin
                leftMargin = margin
                rightMargin = margin
            }
            // 1 is Gravity.CENTER_HORIZONTAL.
            gravity = 1
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.dimen_10_dip)
            setPadding(0, verticalPadding, 0, verticalPadding)
            // Colours set on these builders are applied to the view by intoTextColor and
            // intoBackground.
            textColorBuilder.let { builder ->
                builder.setTextColor(resources.getColor(R.color.color_999999))
                builder.intoTextColor()
            }
            shapeDrawableBuilder.let { builder ->
                builder.setSolidColor(resources.getColor(R.color.light))
                builder.setRadius(resources.getDimensionPixelSize(R.dimen.dimen_16_dip).toFloat())
                builder.intoBackground()
            }
        }

        val recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = fieldAdapter
            // A weight of 1 lets the list take all the height left below the tip.
            layoutParams = LinearLayout.LayoutParams(-1, -1, 1f).apply {
                topMargin = resources.getDimensionPixelSize(R.dimen.dimen_20_dip)
            }
        }

        fieldAdapter.setOnItemChildClickListener { adapter, view, position ->
            onFieldChildClick(adapter, view, position)
        }

        rootView.addView(tipTv)
        rootView.addView(recyclerView)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so refresh events arrive only while a view
        // exists.
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
    }
}
