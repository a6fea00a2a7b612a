package rs.dhb.manager.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 管理端页面 ViewModel 基类
 * The screen that owns the ViewModel hands itself over in [activity]; requests use it for their
 * loading dialogs and as the lifecycle they are disposed with. Subclasses clear it in onCleared.
 */
open class DHBViewModel : ViewModel() {

    var activity: FragmentActivity? = null

    private var disposable: Disposable? = null

    /**
     * Holds one running request; the one held before is disposed, so passing null just disposes it.
     */
    fun setDisposable(disposable: Disposable?) {
        this.disposable?.dispose()
        this.disposable = disposable
    }
}
