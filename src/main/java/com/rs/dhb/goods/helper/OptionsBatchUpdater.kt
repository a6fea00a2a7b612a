/*
 * Applies a quantity or unit change to every NOptions in a list, then refreshes a list adapter.
 * Each public method runs its batch inside an Observable, emits one signal, and on the main thread
 * hands the adapter to scheduleRefresh. addNumbers and subtractNumbers run their batch on the main
 * thread, while setNumbers and setUnits run on the computation scheduler. The first
 * scheduleRefresh creates a debounced stream and keeps its emitter; later calls push into that
 * emitter, so rapid changes collapse into one notifyDataSetChanged about 100 ms after the last.
 */
package com.rs.dhb.goods.helper

import android.widget.BaseAdapter
import com.rs.dhb.goods.model.NOptions
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 批量优化方案
 */
class OptionsBatchUpdater {

    companion object {
        /**
         * This is the quiet period in milliseconds before the queued adapter refresh fires.
         */
        const val DEBOUNCE_TIME = 100
    }
    /**
     * Created on the first refresh and kept for this instance's lifetime; null means no refresh
     * has been scheduled yet.
     */
    private var debounceObservable: Observable<BaseAdapter>? = null
    /**
     * Set while the stream above is subscribed; later refreshes feed adapters through it instead
     * of building new streams.
     */
    private var debounceEmitter: ObservableEmitter<BaseAdapter>? = null

    //++数量
    fun addNumbers(list: List<NOptions>?, adapter: BaseAdapter) {
        list?.let {
            // With subscribeOn set to the main thread, these increments run on the main thread,
            // not in the background.
            Observable.create<String> { emitter ->
                addNumbersInBatch(list, emitter)}
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAfterAdd(adapter)
                }
        }

    }

    // 在后台批量处理数量递增逻辑
    private fun addNumbersInBatch(list: List<NOptions>, emitter: ObservableEmitter<String>) {
        list.forEach {model->
            model.number = model.batchAdd(model.number)
        }
        // One empty-string item marks the batch as done; the stream never completes, and this
        // single item triggers the refresh.
        emitter.onNext("")
    }

    private fun refreshAfterAdd(adapter: BaseAdapter) {
        // 添加刷新逻辑
        scheduleRefresh(adapter)
    }

    // 延迟刷新逻辑

    private fun scheduleRefresh(adapter: BaseAdapter) {
        if (debounceObservable == null) {
            // 初始化 debounceObservable
            debounceObservable = Observable.create<BaseAdapter> { emitter ->
                emitter.onNext(adapter)
                // The subscribe call below has no subscribeOn, so this runs synchronously during
                // it, and the emitter is stored before any else-branch call can reach it.
                debounceEmitter = emitter
            }
                .debounce(DEBOUNCE_TIME.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())


            // Debounce keeps only the latest adapter: two changes 40 ms apart yield one notify,
            // 100 ms after the second.
            debounceObservable?.subscribe { adapter1 ->
                notifyDataChanged(adapter1)
            }


        } else {
            // 如果已经初始化过，直接通知有新的事件进行
            debounceEmitter!!.onNext(adapter)
        }


    }

    private fun notifyDataChanged(adapter: BaseAdapter?) {
        adapter?.notifyDataSetChanged()
    }

    //直接设置数字
    fun setNumbers(list: List<NOptions>?, num: String?, adapter: BaseAdapter) {
        //设置数据
        list?.let {
            // The assignments run on a computation thread, and the refresh returns to the main
            // thread through observeOn.
            Observable.create<String> { emitter ->
                setNumbersInBatch(list, num,emitter)
                }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAfterSet(adapter)
                }
        }

    }

    private fun setNumbersInBatch(list: List<NOptions>, num: String?, emitter: ObservableEmitter<String>) {
        list.forEach {
            // Every model receives the same num value, null included.
            it.number = num
        }
        emitter.onNext("")
    }

    private fun refreshAfterSet(adapter: BaseAdapter) {
        // 添加刷新逻辑
        scheduleRefresh(adapter)
    }

    //--数量
    fun subtractNumbers(list: List<NOptions>?, adapter: BaseAdapter) {
        list?.let {
            Observable.create<String> { emitter ->
                subtractNumbersInBatch(list, emitter)
                    } .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAfterSubtract(adapter)
                }
        }

    }

    // 在后台批量处理数量递减逻辑
    private fun subtractNumbersInBatch(list: List<NOptions>, emitter: ObservableEmitter<String>) {
        // Each model's own minus derives its new number from the current one.
        list.forEach {model->
            model.number = model.minus(model.number)
        }
        emitter.onNext("")
    }

    private fun refreshAfterSubtract(adapter: BaseAdapter) {
        // 添加刷新逻辑
        scheduleRefresh(adapter)
    }

    //规格批量更换
    fun setUnits(unit: String?, list: List<NOptions>?, adapter: BaseAdapter) {
        list?.let {
            Observable.create<String> { emitter ->
                setUnitsInBatch(list , unit, emitter)
                    }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshAfterUnits(adapter)
                }
        }
    }
    private fun refreshAfterUnits(adapter: BaseAdapter) {
        // 添加刷新逻辑
        scheduleRefresh(adapter)
    }

    private fun setUnitsInBatch(list: List<NOptions>, unit: String?, emitter: ObservableEmitter<String>) {
        list.forEach { model ->
            //判断是否存在该规格
            if (model.existUnits(unit)==true){
                model.setUnits(unit)
            }
        }
        emitter.onNext("")
    }
}
