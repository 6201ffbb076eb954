package id.evvemex.android.feature.plain

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.base.BaseViewImpl

/**
 * The plainest working screen: a title made from the class name and a body showing what the
 * screen was handed. Screens that only exist as an Intent target extend it.
 */
abstract class PlainActivity : BaseActivity<Unit, BaseViewImpl>() {

    override fun createLayout(): Int = R.layout.activity_plain

    override fun createPresenter() = Unit

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = screenTitle()
        findViewById<TextView>(R.id.tv_body).text = body()
    }

    /** "ChooseStaffActivity" -> "Choose Staff". */
    open fun screenTitle(): String =
        javaClass.simpleName.removeSuffix("Activity").replace(Regex("(?<=[a-z])(?=[A-Z])"), " ")

    /** Each Intent extra as "name: value", or a line saying that nothing was handed over. */
    open fun body(): String {
        val extras = intent.extras
        if (extras == null || extras.isEmpty) return "Nothing was handed to this screen."
        return extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.apply {
            title = screenTitle()
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
