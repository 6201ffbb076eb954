package id.evvemex.android.feature.main

import android.os.Bundle
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.base.BaseViewImpl
import id.evvemex.android.feature.home.HomeFragment

/**
 * The start after login: hosts the home screen, which does all the work itself.
 */
class MainActivity : BaseActivity<Unit, BaseViewImpl>() {

    override fun createLayout(): Int = R.layout.activity_main

    override fun createPresenter() = Unit

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, HomeFragment.newInstance())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.title = getString(R.string.app_name)
    }
}
