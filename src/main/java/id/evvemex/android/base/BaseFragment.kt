package id.evvemex.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Parent of every fragment: [onCreateLayout] gives the view, the presenter is made once the
 * fragment has its activity, then [initAction] binds it. Screen-wide moves go to the host
 * [BaseActivity].
 */
abstract class BaseFragment<P, V> : Fragment(), BaseViewImpl {

    var presenter: P? = null

    abstract fun onCreateLayout(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View
    abstract fun initAction(view: View)
    abstract fun createPresenter(): P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return onCreateLayout(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        initAction(view)
    }

    private val host: BaseActivity<*, *>?
        get() = activity as? BaseActivity<*, *>

    override fun showLoadingDialog() {
        host?.showLoadingDialog()
    }

    override fun hideLoadingDialog() {
        host?.hideLoadingDialog()
    }

    override fun restartLoginActivity() {
        host?.restartLoginActivity()
    }

    fun restartMainActivity() {
        host?.restartMainActivity()
    }

    fun openMaintenanceActivity() {
        host?.openMaintenanceActivity()
    }

    fun openUpdateActivity() {
        host?.openUpdateActivity()
    }
}
