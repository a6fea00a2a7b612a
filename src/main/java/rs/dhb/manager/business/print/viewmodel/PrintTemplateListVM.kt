/*
 * Loads bluetooth print categories and their paged template lists through GraphQL, and exposes
 * results to the UI through LiveData. loadPrintGroups fetches the groups, marks the first one
 * selected, and chains straight into loading its first template page. refreshTemplates then
 * reloads or pages through the selected group, and selectTemplate and loadDefaultTemplate issue
 * their own requests. categoryData, currentPage and templateListWrap are shared across these
 * calls, and loadPrintGroups must succeed first because curCheckedCategory reads categoryData.
 * Every request calls activity!!, so activity must be set before any public method runs.
 */
package rs.dhb.manager.business.print.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry as ApiClient
import com.google.gson.Gson
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.api.PrintApi
import com.rs.dhb.tools.okhttp.autoDispose
import com.rs.dhb.tools.okhttp.handleResponseOnMain
import com.rs.dhb.tools.okhttp.request.GraphqlRequest
import com.rs.dhb.tools.okhttp.response.PrintCategoryResponse
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.zenvidex.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import rs.dhb.manager.base.DHBViewModel

class PrintTemplateListVM : DHBViewModel() {
    /**
     * Holds the last group response. curCheckedCategory is derived from whichever of its entries
     * has isSelected set.
     */
    var categoryData: PrintCategoryResponse? = null
    private val START_PAGE = 1
    var initDataLiveData = MutableLiveData<Boolean>()
    var refreshDataLiveData = MutableLiveData<Boolean>()
    /**
     * The page most recently requested. It is advanced before a load-more and stepped back when
     * that request fails or no category is selected.
     */
    private var currentPage = START_PAGE
    /**
     * Emits the templateId passed to selectTemplate once the server call succeeds.
     */
    var updateTemplateSelectLiveData = MutableLiveData<String>()
    val defaultTemplateForAdd = MutableLiveData<PrintTemplateResponse.PrintTemplateModel<PrintTemplateResponse.TemplatePart>>()
    /**
     * The list the UI shows. Page 1 clears it and puts the default template first, and each later
     * page appends its templates.
     */
    val templateListWrap: MutableList<PrintTemplateResponse.PrintTemplateModel<String>> = ArrayList()

    /**
     * An empty or missing group list yields false without a template request. Otherwise it loads
     * page currentPage of the first group.
     */
    private fun handleCategoryResponse(response: Any?): Observable<Boolean> {
        this.categoryData = convertMapToType(response)
        val group = this.categoryData?.printGroup ?: null
        return if (group.isNullOrEmpty()) {
            Observable.just(false)
        } else {
            // Marking the first group here is what makes curCheckedCategory non-null for later
            // refresh and default-template calls.
            this.categoryData!!.printGroup!!.first().isSelected = true
            loadTemplatePage(this.categoryData!!.printGroup!!.first().printObject, currentPage)
        }
    }

    // Converts a map-shaped response into T through a Gson round trip
    private inline fun <reified T> convertMapToType(map: Any?): T? {
        // Anything that is not a Map, including null, gives null, so every caller must cope with a
        // null result.
        if (map is Map<*, *>) {
            var gson = Gson()
            val json = gson.toJson(map)
            return gson.fromJson(json, T::class.java)
        }
        return null
    }

    private fun onInitDataLoaded(response: Boolean) {
        LoadingDialog.dismiss()
        // Reports success even when the page held no templates, because the Boolean result is
        // ignored here.
        initDataLiveData.value = true
    }

    private fun onInitDataError(throwable: Throwable) {
        LoadingDialog.dismiss()
        initDataLiveData.value = false
        ErrorToaster.showErrorMessage(throwable)
    }

    //onRefreshDataLoaded 和onRefreshDataError 只用来刷新列表
    fun refreshTemplates(refresh: Boolean) {
        // For example, with currentPage 2 a load-more requests page 3, and a failed request drops
        // currentPage back to 2.
        if (refresh) {
            //重置初始页为1
            currentPage = START_PAGE
        } else {
            currentPage += 1
        }
        if (curCheckedCategory == null || curCheckedCategory?.printObject == null) {
            // Undoes the increment so the next load-more does not skip a page.
            if (!refresh) currentPage -= 1
            return
        }
        LoadingDialog.show(activity, "加载中...")
        loadTemplatePage(curCheckedCategory?.printObject, currentPage)
            .autoDispose(activity!!)
            .subscribe(
                { onRefreshDataLoaded(it) },
                { onRefreshDataError(it) }
            )
    }

    private fun onRefreshDataLoaded(response: Boolean) {
        LoadingDialog.dismiss()
        // True only when the page returned at least one template, so false tells the UI there is
        // nothing more to load.
        refreshDataLiveData.value = response
    }

    private fun onRefreshDataError(throwable: Throwable) {
        // Restores the page number so a retry asks for the same page again.
        currentPage -= 1
        LoadingDialog.dismiss()
        refreshDataLiveData.value = false
        ErrorToaster.showErrorMessage(throwable)
    }

    fun selectTemplate(printObject: String, templateId: String) {
        // A templateId that is not numeric is sent as null.
        val param = hashMapOf("printObject" to printObject, "templateId" to templateId.toIntOrNull())
        val request = GraphqlRequest(PrintApi.templateQuery(), param)
        LoadingDialog.show(activity, "加载中...")
        ApiClient.printApi.graphql(request)
            .handleResponseOnMain()
            .autoDispose(activity!!)
            .subscribe({
                onTemplateSelected(templateId, it)
            }, {
                onTemplateSelectError(it)
            })
    }

    private fun onTemplateSelected(templateId: String, response: Any?) {
        LoadingDialog.dismiss()
        // Publishes the id that was requested; nothing is read from the response.
        updateTemplateSelectLiveData.value = templateId
    }

    private fun onTemplateSelectError(throwable: Throwable) {
        LoadingDialog.dismiss()
        ErrorToaster.showErrorMessage(throwable)
    }

    /**
     * The single query fetches the template page, the active template id and the default template
     * for printObject, always for device "bluetooth".
     */
    private fun loadTemplatePage(printObject: String?, page: Int = 1): Observable<Boolean> {
        val param = hashMapOf(
            "printObject" to printObject,
            "device" to "bluetooth",
            "page" to page
        )
        val request = GraphqlRequest(
            "query Template(\$printObject: String!, \$device: String, \$page: Int) { templateList2(printObject:\$printObject, device:\$device, page:\$page) { page pageSize total template { id name printObject device printNum paperType datasources } } templateActivities(printObject: \$printObject) { templateId } defaultTemplate(printObject:\$printObject,device: \$device) { device id name printObject printNum paperType } }",
            param
        )
        return ApiClient.printApi.graphql(request)
            .handleResponseOnMain()
            .map { response -> handleTemplatePage(page, response) }
    }

    private fun handleTemplatePage(page: Int, response: Any?): Boolean {
        val tmResponse = convertMapToType<PrintTemplateResponse>(response)
        // Only the first page rebuilds the list; later pages only append.
        if (page == START_PAGE) {
            this.templateListWrap.clear()
            tmResponse?.defaultTemplate?.run {
                val tmStr = this
                this.isDefault = true
                // A default template without a name is given one built from its printObject.
                this.name = this.name ?: "默认${this.printObject}模板"
                // The active templateId is stringified before comparing, so for example 12 becomes
                // "12" and matches a template whose id is "12".
                this.isSelected = (tmResponse?.templateActivities?.templateId).toString() == this.id
                this@PrintTemplateListVM.templateListWrap.add(tmStr)
            }
        }
        tmResponse?.templateList2?.template?.run {
            this.forEach {
                it.isSelected = (tmResponse?.templateActivities?.templateId).toString() == it.id
            }
            this@PrintTemplateListVM.templateListWrap.addAll(this)
        }
        // Returns whether this page had templates. The default template added on page 1 does not
        // count.
        return !(tmResponse?.templateList2?.template.isNullOrEmpty())
    }

    fun loadDefaultTemplate() {
        // Nothing is requested until a group is selected.
        if (curCheckedCategory == null) {
            return
        }
        val param = hashMapOf(
            "device" to "bluetooth",
            "printObject" to this.curCheckedCategory?.printObject
        )
        val request = GraphqlRequest(
            "query Template(\$printObject: String!,\$device: String) { defaultTemplate2(printObject:\$printObject,device: \$device) { printObject paperType datasources }}",
            param
        )
        LoadingDialog.show(activity, "加载中...")
        ApiClient.printApi.graphql(request)
            .handleResponseOnMain()
            .autoDispose(activity!!)
            .subscribe({
                onDefaultTemplateLoaded(it)
            }, {
                onDefaultTemplateError(it)
            })
    }

    private fun onDefaultTemplateLoaded(response: Any?) {
        // Reads the defaultTemplate2 entry of the result map, then converts its datasources, which
        // arrive as a nested map, a second time into TemplatePart.
        val type =
            convertMapToType<PrintTemplateResponse.PrintTemplateModel<PrintTemplateResponse.TemplatePart>>(
                (response as Map<*, *>?)?.get("defaultTemplate2")
            )
        type?.run {
            this.datasources = convertMapToType<PrintTemplateResponse.TemplatePart>(this.datasources)
        }
        LoadingDialog.dismiss()
        defaultTemplateForAdd.value = type
    }

    private fun onDefaultTemplateError(throwable: Throwable) {
        LoadingDialog.dismiss()
        ErrorToaster.showErrorMessage(throwable)
    }

    /**
     * Recomputed on every read: the first group flagged isSelected, or null when there are no
     * groups.
     */
    val curCheckedCategory: PrintCategoryResponse.PrintCategoryModel?
        get() {
            val group = this.categoryData?.printGroup ?: return null
            return group.find { it.isSelected }
        }

    override fun onCleared() {
        super.onCleared()
        // Clears the stored disposable when the ViewModel is cleared.
        setDisposable(null)
    }

    fun loadPrintGroups() {
        LoadingDialog.show(activity, "加载中...")
        val mutableMap = hashMapOf("device" to "bluetooth")
        val request = GraphqlRequest(
            "query Template(\$device: String! ) { printGroup(device: \$device) { id printObject } }",
            mutableMap
        )
        // Resetting here makes the chained load request page 1, which also clears
        // templateListWrap.
        currentPage = START_PAGE
        ApiClient.printApi.graphql(request)
            .handleResponseOnMain()
            .flatMap { handleCategoryResponse(it) }
            .autoDispose(activity!!)
            .subscribe(
                { onInitDataLoaded(it) },
                { onInitDataError(it) }
            )
    }
}
