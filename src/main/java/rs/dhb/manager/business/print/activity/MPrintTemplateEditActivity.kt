/*
 * Edits one print template that arrives as JSON. onCreate parses the template and ensures that
 * datasources and its body list exist. It shows header and footer fields in draggable
 * PrintTemplateHeadTailFieldAdapter lists, and body fields in an inline adapter whose check
 * toggles select and posts a page-refresh event. TemplateBodyTotalFragment is attached
 * synchronously and given the same body list object, so the totals page works on the live field
 * objects. save checks the name, writes the header and footer order back, and sends a GraphQL
 * saveTemplate mutation with datasources as a JSON string; success returns RESULT_OK.
 */
package rs.dhb.manager.business.print.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.autoDisposeResponse
import com.rs.dhb.tools.okhttp.request.GraphqlRequest
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse.TemplateField
import com.rs.dhb.tools.okhttp.toastError
import com.rs.dhb.utils.EventBusUtils
import com.zenvidex.dhbplugin.view.LoadingDialog
import prefs.ToastUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.print.adapter.PrintTemplateHeadTailFieldAdapter
import rs.dhb.manager.business.print.fragment.TemplateBodyTotalFragment

/**
 * 编辑打印模板: 模板名称, 表头/表尾字段(勾选、改值、拖动排序), 表体字段(勾选), 以及表体合计.
 * The template comes in as JSON ("template"); "保存" sends it to the print service and tells the
 * template list to reload.
 */
class MPrintTemplateEditActivity : DHBActivity() {

    /** 表体字段变化时通知合计页 */
    interface BodyFieldListener {
        /**
         * onCreate casts TemplateBodyTotalFragment to this interface, so that fragment must
         * implement it or the cast throws.
         */
        fun setFieldList(fieldList: MutableList<TemplateField>?)
    }

    private lateinit var template: PrintTemplateResponse.PrintTemplateModel<PrintTemplateResponse.TemplatePart>
    private val headerAdapter = PrintTemplateHeadTailFieldAdapter()
    private val footerAdapter = PrintTemplateHeadTailFieldAdapter()
    private lateinit var totalFragment: TemplateBodyTotalFragment
    private lateinit var nameEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_print_template_edit)
        val type = object : TypeToken<PrintTemplateResponse.PrintTemplateModel<PrintTemplateResponse.TemplatePart>>() {}.type
        // A TypeToken keeps the generic TemplatePart type, so header, footer and body parse as
        // field lists rather than plain maps.
        template = Gson().fromJson(intent.getStringExtra(EXTRA_TEMPLATE), type)
        // A missing datasources is created and attached to the template, so later writes to body,
        // header and footer are included when saving.
        val part = template.datasources ?: PrintTemplateResponse.TemplatePart().also { template.datasources = it }

        findViewById<TextView>(R.id.template_edit_title).text = "编辑模板"
        findViewById<View>(R.id.template_edit_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.template_edit_save).apply {
            text = "保存"
            setOnClickListener { save() }
        }
        nameEt = findViewById(R.id.template_edit_name)
        nameEt.hint = "模板名称"
        nameEt.setText(template.name)
        findViewById<TextView>(R.id.template_edit_header_label).text = "表头字段"
        findViewById<TextView>(R.id.template_edit_body_label).text = "表体字段"
        findViewById<TextView>(R.id.template_edit_footer_label).text = "表尾字段"

        findViewById<RecyclerView>(R.id.template_edit_header).apply {
            layoutManager = LinearLayoutManager(this@MPrintTemplateEditActivity)
            adapter = headerAdapter
            headerAdapter.enableDrag(this)
        }
        // A null header list is replaced by a new list; save writes the adapter's data back, so
        // edits made to that list are still saved.
        headerAdapter.setNewData(part.header ?: mutableListOf())
        findViewById<RecyclerView>(R.id.template_edit_footer).apply {
            layoutManager = LinearLayoutManager(this@MPrintTemplateEditActivity)
            adapter = footerAdapter
            footerAdapter.enableDrag(this)
        }
        footerAdapter.setNewData(part.footer ?: mutableListOf())

        // The body list is attached to part before the adapter and the fragment share it, so
        // toggles made here are saved and are visible to the totals page.
        val bodyFields = part.body ?: mutableListOf<TemplateField>().also { part.body = it }
        val bodyAdapter = object : com.chad.library.adapter.base.BaseQuickAdapter<TemplateField, com.chad.library.adapter.base.BaseViewHolder>(
            R.layout.item_template_field_total, bodyFields
        ) {
            override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: TemplateField) {
                helper.setText(R.id.tvFieldName, item.name)
                helper.setImageResource(
                    R.id.ivCheck,
                    when {
                        // A disabled field shows the disabled icon whatever its select value, and
                        // the click handler below ignores it.
                        item.disabled == true -> R.drawable.box_disabled_selected
                        item.select == true -> R.drawable.box_blue_selected
                        else -> R.drawable.box_default
                    }
                )
                helper.getView<View>(R.id.ivCheck).setOnClickListener {
                    if (item.disabled == true) return@setOnClickListener
                    // A null select counts as unselected, so the first tap sets it to true.
                    item.select = item.select != true
                    notifyItemChanged(helper.adapterPosition)
                    // Only selected fields can be totalled, so the totals page is rebuilt.
                    EventBusUtils.post(PageRefreshEvent(PageRefreshEvent.Page.TEMPLATE_BODY_FIELD_SEL))
                }
            }
        }
        findViewById<RecyclerView>(R.id.template_edit_body).apply {
            layoutManager = LinearLayoutManager(this@MPrintTemplateEditActivity)
            adapter = bodyAdapter
        }

        // commitNow attaches the fragment synchronously, before setFieldList is called on it.
        totalFragment = TemplateBodyTotalFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.template_edit_total_container, totalFragment)
            .commitNow()
        (totalFragment as BodyFieldListener).setFieldList(bodyFields)
    }

    @SuppressLint("CheckResult")
    private fun save() {
        // The name is trimmed, so a name made only of spaces is rejected.
        val name = nameEt.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入模板名称")
            return
        }
        template.name = name
        // The adapters' data hold the fields in their dragged order, and writing them back stores
        // that order in the template.
        template.datasources?.header = headerAdapter.data
        template.datasources?.footer = footerAdapter.data
        // The id goes from string to Int, so "12" becomes 12, while a null or non-numeric id
        // becomes null. device defaults to bluetooth, and datasources is sent as a JSON string to
        // match the String! parameter.
        val variables = hashMapOf<String, Any?>(
            "id" to template.id?.toIntOrNull(),
            "name" to name,
            "printObject" to template.printObject,
            "device" to (template.device ?: "bluetooth"),
            "paperType" to template.paperType,
            "datasources" to Gson().toJson(template.datasources)
        )
        // The escaped dollar signs keep Kotlin from treating the GraphQL variables as string
        // templates; the returned id is not read.
        val request = GraphqlRequest(
            "mutation SaveTemplate(\$id: Int, \$name: String!, \$printObject: String!, \$device: String, \$paperType: String, \$datasources: String!) { saveTemplate(id: \$id, name: \$name, printObject: \$printObject, device: \$device, paperType: \$paperType, datasources: \$datasources) { id } }",
            variables
        )
        LoadingDialog.show(this, "保存中...")
        ApiRegistry.printApi.graphql(request)
            .autoDisposeResponse(this)
            .subscribe({
                LoadingDialog.dismiss()
                ToastUtils.showToast(this, "保存成功")
                // MPrintSettingActivity reloads its template list when it receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                LoadingDialog.dismiss()
                toastError(it)
            })
    }

    companion object {
        private const val EXTRA_TEMPLATE = "template"

        /**
         * Serialising the template to JSON lets a template of any payload type travel as a string
         * extra; onCreate parses it back with the TemplatePart type.
         */
        fun createIntent(activity: Activity, template: PrintTemplateResponse.PrintTemplateModel<*>): Intent =
            Intent(activity, MPrintTemplateEditActivity::class.java).putExtra(EXTRA_TEMPLATE, Gson().toJson(template))
    }
}
