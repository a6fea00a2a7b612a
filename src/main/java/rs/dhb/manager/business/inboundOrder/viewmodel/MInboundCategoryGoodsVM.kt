/*
 * Loads what an inbound-order goods picking screen needs: a paged goods list, the category tree,
 * filter options, goods tags and the saved inbound draft for the current business type. Results
 * are stored in fields, and the screen learns of them through MultiState live data posted from
 * stream side effects, not from emitted values. loadInitialData runs first: it reads the draft for
 * bizType, then categories with filters, then page one. Later list loads pair a page with the
 * cached draft, so they depend on reqCache already being filled. Paging state lives in
 * request.page, which loadNextPage raises and a failed load rolls back.
 */
package rs.dhb.manager.business.inboundOrder.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.mimeza.carptree.business.network.okhttp.ApiRegistry as ApiClient
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.autoDispose
import com.rs.dhb.tools.okhttp.autoDisposeOnMain
import com.rs.dhb.tools.okhttp.handleErrors
import com.rs.dhb.tools.okhttp.showError
import com.rs.dhb.tools.okhttp.subscribeOnMain
import com.rs.dhb.tools.okhttp.request.InboundGoodsRequest
import com.rs.dhb.tools.okhttp.response.InboundGoodsFiltersModel
import com.rs.dhb.tools.okhttp.response.InboundGoodsModel
import com.rs.dhb.tools.okhttp.response.PageModel
import com.rs.dhb.view.ErrorState
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.zy.multistatepage.MultiState
import com.zy.multistatepage.state.SuccessState
import data.dhb.InboundDraftStore
import data.dhb.db.InboundAddGoodsRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import network.NetworkCallback
import org.json.JSONObject
import rs.dhb.manager.base.DHBViewModel
import rs.dhb.manager.business.inboundOrder.utils.InboundOrderUtils
import rs.dhb.manager.cache.NetRequest
import rs.dhb.manager.goods.model.MGoodsTagFullResult

class MInboundCategoryGoodsVM : DHBViewModel() {
    /**
     * Set to true only when the whole chain in loadInitialData succeeds.
     */
    var hasInit = false
    /**
     * Filled by getInboundRequest(true); getInboundRequest(false) asserts it is non-null, so a
     * plain list load before any draft read throws.
     */
    var reqCache: InboundAddGoodsRequest? = null
    var mCategoryData: CategoryResult.CategoryData? = null
    var goodsPageModel: PageModel<InboundGoodsModel>? = null
    var filterModel: InboundGoodsFiltersModel? = null
    var goodsTagsFilterModel: List<MGoodsTagFullResult.MGoodsTagFullData>? = null
    val initReq = MutableLiveData<MultiState>()
    val goodsReqLive = MutableLiveData<MultiState>()
    val filterModelLive = MutableLiveData<MultiState>()
    /**
     * Shared query for every list load; its page field is changed by loadNextPage and
     * reloadGoodsList and decremented again when a later page fails.
     */
    var request: InboundGoodsRequest = InboundGoodsRequest()
    /**
     * Key for the draft lookup; it must be assigned before loadInitialData or
     * reloadGoodsList(true), or reading it throws.
     */
    lateinit var bizType: String

    /**
     * filterModelLive is posted to only when notify is true: loadFilters passes true, while
     * loadInitialData passes false and reports through initReq instead.
     */
    private fun getGoodsFilter(notify: Boolean = false): Observable<InboundGoodsFiltersModel> {
        val single = ApiClient.warehouseApi.getInboundGoodsFilters()
            .handleErrors()
        return single
            .doOnNext { response: InboundGoodsFiltersModel ->
                filterModel = response
                if (notify) {
                    filterModelLive.postValue(SuccessState())
                }
            }
            .doOnError { error: Throwable ->
                error.printStackTrace()
                if (notify) {
                    filterModelLive.postValue(ErrorState())
                }
            }
    }

    /**
     * Before storing the page, each goods item drops the columns whose value is null or empty,
     * then SuccessState is posted to goodsReqLive.
     */
    private fun getGoodsListPage(isRefresh: Boolean): Observable<PageModel<InboundGoodsModel>> {
        val single = ApiClient.warehouseApi.getInboundGoodsList(request)
            .handleErrors()
        return single
            .doOnNext { response: PageModel<InboundGoodsModel> ->
                response.list?.forEach { goods ->
                    goods.columns = goods.columns?.filter { !it.value.isNullOrEmpty() }
                }
                goodsPageModel = response
                goodsReqLive.postValue(SuccessState())
            }
            .doOnError { error: Throwable ->
                error.printStackTrace()
                // Rolls back a failed later page: loadNextPage moves page from 2 to 3, the load
                // fails, and page returns to 2, so the next loadNextPage asks for page 3 again.
                if (!isRefresh) {
                    if (request.page > 1) {
                        request.page = request.page - 1
                    }
                }
                goodsReqLive.postValue(ErrorState())
            }
    }

    /**
     * Returns false when no draft has been read, because the comparison then sees null.
     */
    fun isOperationInbound(): Boolean {
        return "运营入库" == reqCache?.type_name
    }

    /**
     * Fetches goods tags through NetRequest with cache, request code 2052. Any error becomes an
     * empty list, so a tag failure never fails the zip in getAllFiltersDataObs.
     */
    private fun getGoodsTagObs(): Observable<List<MGoodsTagFullResult.MGoodsTagFullData>> {
        return Observable.create<List<MGoodsTagFullResult.MGoodsTagFullData>> { emitter: ObservableEmitter<List<MGoodsTagFullResult.MGoodsTagFullData>> ->
            val hashMap = HashMap<String, Any>()
            hashMap["skey"] = AppUtils.extraStringTwo
            val paramsHashMap = HashMap<String, Any>()
            paramsHashMap["c"] = "Admin/AdminSelect"
            paramsHashMap["a"] = "goodsTagFull"
            paramsHashMap["val"] = hashMap
            NetRequest().postWithCache(
                activity,
                { _, obj ->
                    try {
                        // A reply that parses to null, or has no data, yields an empty list rather
                        // than an error.
                        val result = JsonUtil.toObject("$obj", MGoodsTagFullResult::class.java) as? MGoodsTagFullResult
                        emitter.onNext(result?.data ?: emptyList())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        emitter.onError(e)
                    }
                },
                C.BaseUrl, 2052,
                paramsHashMap
            )
        }.doOnNext {
            this.goodsTagsFilterModel = it
        }.onErrorReturn {
            emptyList()
        }
    }

    private fun getInboundRequest(reloadCache: Boolean = false): Observable<InboundAddGoodsRequest> {
        if (reloadCache) {
            // Reads the stored draft, copies its stock and collaborator values into request, and
            // then emits the draft.
            return Observable.fromCallable {
                reqCache = InboundDraftStore.queryInboundRequest(bizType)
                InboundOrderUtils.copyStockAndCollaborator(request, reqCache!!)
                reqCache!!
            }.subscribeOnMain()
        } else {
            return Observable.just(reqCache!!)
        }
    }

    private fun loadGoodsList(reloadCache: Boolean = false) {
        // Page 1 both shows the loading dialog and counts as a refresh, so its failure never
        // changes the page number.
        val isFirstPage = request.page == 1
        if (isFirstPage) {
            LoadingDialog.let {
                it.showDialog(activity, "加载中...")
            }
        }
        // The zip waits for both the page and the draft and keeps only the page. The draft stream
        // is used for its side effect of refreshing reqCache when reloadCache is true.
        getGoodsListPage(isFirstPage)
            .zipWith(getInboundRequest(reloadCache)) { g1, _ -> g1 }
            .autoDisposeOnMain(activity!!)
            .subscribe({
                LoadingDialog.let {
                    it.closeDialog()
                }
            }, {
                LoadingDialog.let {
                    it.closeDialog()
                }
                // goodsReqLive has already received ErrorState in getGoodsListPage; this call only
                // surfaces the error itself.
                it.showError()
            })
    }

    fun loadNextPage() {
        // The page is raised before the request is made, and getGoodsListPage undoes the change if
        // it fails.
        request.page++
        loadGoodsList(false)
    }

    fun reloadGoodsList(reloadCache: Boolean = false) {
        // Resetting to 1 makes loadGoodsList take the first-page path, with the dialog shown and
        // no page rollback.
        request.page = 1;
        loadGoodsList(reloadCache)
    }

    /***
     * 获取所有过滤数据
     */
    fun getAllFiltersDataObs(notify: Boolean = false): Observable<InboundGoodsFiltersModel> {
        // The tag list is discarded here and only the filters are emitted; the tags are kept in
        // goodsTagsFilterModel by getGoodsTagObs.
        return getGoodsTagObs()
            .zipWith(getGoodsFilter(notify)) { _, s ->
                s
            }
    }

    /**
     * Fetches the category list through ZenviDexNet with request code 2050. Failure and permission
     * denial both become an IllegalStateException.
     */
    fun getCategory(context: Context): Observable<CategoryResult> {
        return Observable.create<CategoryResult> { emit: ObservableEmitter<CategoryResult> ->
            val hashMap = HashMap<String, Any>()
            hashMap["skey"] = AppUtils.extraStringTwo
            val paramsHashMap = HashMap<String, Any>()
            paramsHashMap["c"] = "Admin/AdminCategory"
            paramsHashMap["a"] = "getList"
            paramsHashMap["val"] = hashMap
            ZenviDexNet.doPostWithHandleError(
                context,
                object : NetworkCallback {
                    override fun networkSuccess(requestCode: Int, response: Any?) {
                        val result = JsonUtil.fromJson(response.toString(), CategoryResult::class.java)
                        mCategoryData = result?.data
                        mCategoryData?.apply {
                            if (first_category != null) {
                                // Top-level categories lose their parent_id. A synthetic,
                                // preselected item labelled with the string_all_goods resource is
                                // then put at index 0, so a reply with three top categories yields
                                // four.
                                first_category.forEach { it.parent_id = null }
                                val firstItem = CategoryResult().CategoryItem()
                                firstItem.category_name =
                                    context.resources.getString(R.string.string_all_goods)
                                firstItem.isSelected = true
                                first_category.add(0, firstItem)
                            }
                        }
                        // Emits only while a subscriber remains, so a reply that arrives after
                        // disposal is dropped.
                        if (!emit.isDisposed) {
                            emit.onNext(result)
                            emit.onComplete()
                        }
                    }

                    override fun networkFailure(requestCode: Int, response: Any?) {
                        super.networkFailure(requestCode, response)
                        if (!emit.isDisposed) {
                            // The error message is the failure response's string form.
                            emit.onError(IllegalStateException(response.toString()))
                        }
                    }

                    override fun permissionDenied(
                        response: JSONObject?,
                        requestCode: Int,
                        code: String?,
                        message: String?
                    ) {
                        super.permissionDenied(response, requestCode, code, message)
                        if (!emit.isDisposed) {
                            emit.onError(IllegalStateException(message))
                        }
                    }

                },
                C.BaseUrl,
                2050,
                paramsHashMap
            )
            emit.setCancellable {
                //取消时无需额外处理
            }
        }
    }

    fun loadFilters() {
        LoadingDialog.let {
            it.showDialog(activity, "加载中...")
        }
        // Passes notify=true, so the outcome reaches the screen through filterModelLive; the
        // subscriber callbacks are left empty on purpose.
        getAllFiltersDataObs(true)
            .doFinally { LoadingDialog.closeDialog() }
            .subscribeOnMain()
            .autoDispose(activity!!)
            .subscribe({
                // 结果已在 getGoodsFilter 中通过 filterModelLive 通知
            }
            ) {
            }

    }

    fun hasFilterModel(): Boolean {
        return filterModel != null
    }

    fun loadInitialData() {
        LoadingDialog.let {
            it.showDialog(activity, "加载中...")
        }
        val inboundReq = getInboundRequest(true)
        val categoryObs =
            getCategory(activity!!)
                .zipWith(getAllFiltersDataObs(false)) { categoryResult: CategoryResult, filters: InboundGoodsFiltersModel ->
                    filters
                }
                .subscribeOnMain()
        // doFinally runs on both success and error, so initReq receives SuccessState even when the
        // goods request fails.
        val goodsObs = getGoodsListPage(true)
            .subscribeOnMain()
            .doFinally {
                initReq.postValue(SuccessState())
            }

        // The steps run in order: the draft first, so that request has its stock and collaborator
        // values copied before the goods query is sent, then categories with filters, and the
        // goods page last. Any failure stops the later steps.
        inboundReq
            .flatMap {
                categoryObs
            }
            .flatMap {
                goodsObs
            }
            .doFinally {
                LoadingDialog.closeDialog()
            }.autoDisposeOnMain(activity!!)
            .subscribe({
                hasInit =
                    true
            }) {
                it.showError()
            }
    }

    companion object {
        /**
         * A goods-tag reply of the legacy network layer (the tags under "data") goes to the
         * observer as one list; a reply without data gives an empty list, an unreadable one an error.
         */
        @JvmStatic
        fun emitGoodsTags(observer: ObservableEmitter<List<MGoodsTagFullResult.MGoodsTagFullData>>, code: Int, obj: Any?) {
            // Skips delivery if the observer is already disposed. Otherwise it emits a single list
            // and completes.
            if (observer.isDisposed) return
            try {
                val result = JsonUtil.fromJson("$obj", MGoodsTagFullResult::class.java)
                observer.onNext(result?.data ?: emptyList())
                observer.onComplete()
            } catch (e: Exception) {
                observer.onError(e)
            }
        }
    }
}
