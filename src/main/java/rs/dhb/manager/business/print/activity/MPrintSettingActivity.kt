/*
 * Hosts the print settings screen: printer connection status, print groups as a horizontal
 * category list, and the selected group's templates. All data lives in PrintTemplateListVM. The
 * activity calls loadPrintGroups, and once initDataLiveData reports true it fills the categories
 * and loads the first template page. Choosing a category marks it selected and reloads the list,
 * and scrolling to the bottom loads more templates. Tapping a template asks the view model to
 * select it, and updateTemplateSelectLiveData then marks that template as 使用中. 新增模板 fetches a
 * default template and opens the editor; a RESULT_OK return reloads the list.
 */
package rs.dhb.manager.business.print.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.push.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import rs.dhb.manager.business.print.adapter.PrintCategoryAdapter
import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager
import rs.dhb.manager.business.print.viewmodel.PrintTemplateListVM

/**
 * 蓝牙打印设置: 连接打印机, 按打印对象(分组)选用打印模板, 新增或编辑模板.
 */
class MPrintSettingActivity : DHBActivity() {

    /**
     * The view model is built with NewInstanceFactory, so it needs a no-argument constructor; its
     * activity reference is assigned right after it is created.
     */
    private lateinit var vm: PrintTemplateListVM
    private val categoryAdapter = PrintCategoryAdapter()
    private lateinit var templateAdapter: BaseQuickAdapter<PrintTemplateResponse.PrintTemplateModel<String>, BaseViewHolder>
    /**
     * Lazy because findViewById can only find the view after setContentView has run.
     */
    private val deviceTv by lazy { findViewById<TextView>(R.id.print_setting_device) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_print_setting)
        vm = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PrintTemplateListVM::class.java)
        vm.activity = this

        findViewById<TextView>(R.id.print_setting_title).text = "打印设置"
        findViewById<View>(R.id.print_setting_back).setOnClickListener { finish() }
        deviceTv.setOnClickListener { startActivity(Intent(this, MBTPrintDeviceSettingActivity::class.java)) }
        findViewById<TextView>(R.id.print_setting_add).apply {
            text = "新增模板"
            setOnClickListener { vm.loadDefaultTemplate() }
        }

        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.data.forEachIndexed { index, item -> item.isSelected = index == position }
            categoryAdapter.notifyDataSetChanged()
            vm.refreshTemplates(true)
        }
        findViewById<RecyclerView>(R.id.print_setting_categories).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }

        // The adapter is given vm.templateListWrap, so the view model's changes to that list
        // appear after notifyDataSetChanged.
        templateAdapter = object : BaseQuickAdapter<PrintTemplateResponse.PrintTemplateModel<String>, BaseViewHolder>(
            R.layout.item_m_print_template, vm.templateListWrap
        ) {
            override fun convert(helper: BaseViewHolder, item: PrintTemplateResponse.PrintTemplateModel<String>) {
                helper.setText(R.id.print_template_name, item.name)
                helper.setText(R.id.print_template_state, if (item.isSelected) "使用中" else "")
            }
        }
        templateAdapter.setOnItemClickListener { _, _, position ->
            val template = vm.templateListWrap[position]
            // The template's own printObject is preferred, and the current category's is used when
            // it is missing; if both are null, or the template has no id, the tap does nothing.
            val printObject = template.printObject ?: vm.curCheckedCategory?.printObject ?: return@setOnItemClickListener
            template.id?.let { vm.selectTemplate(printObject, it) }
        }
        val templateList = findViewById<RecyclerView>(R.id.print_setting_templates)
        templateList.layoutManager = LinearLayoutManager(this)
        templateList.adapter = templateAdapter
        templateList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only while scrolling downward with no room left below, which is how the
                // next page of templates is requested.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) vm.refreshTemplates(false)
            }
        })

        vm.initDataLiveData.observe(this) { loaded ->
            if (loaded == true) {
                categoryAdapter.setNewData(vm.categoryData?.printGroup ?: emptyList())
                vm.refreshTemplates(true)
            }
        }
        vm.refreshDataLiveData.observe(this) { templateAdapter.notifyDataSetChanged() }
        vm.updateTemplateSelectLiveData.observe(this) { templateId ->
            vm.templateListWrap.forEach { it.isSelected = it.id == templateId }
            templateAdapter.notifyDataSetChanged()
        }
        vm.defaultTemplateForAdd.observe(this) { template ->
            template?.let { startActivityForResult(MPrintTemplateEditActivity.createIntent(this, it), REQUEST_EDIT) }
        }
        vm.loadPrintGroups()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed in onResume so the status is current after returning from device settings; the
        // address is shown when the device has no name.
        val manager = BluetoothServiceManager.manager
        deviceTv.text = if (manager.isConnected) "打印机: " + (manager.connectedDevice?.name ?: manager.connectedDevice?.address)
        else "打印机: 未连接(点击连接)"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and cancelled edits, leave the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) vm.refreshTemplates(true)
    }

    companion object {
        private const val REQUEST_EDIT = 300

        fun newIntent(context: Context): Intent = Intent(context, MPrintSettingActivity::class.java)
    }
}
