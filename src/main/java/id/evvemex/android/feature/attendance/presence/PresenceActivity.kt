/*
 * Shows the user's profile, lets the user pick a photo, and sends a presence through
 * PresencePresenter once a photo path is set. renderView wires the photo chooser and the buttons
 * before the presenter's onViewCreated runs. The chosen path is stored in the presenter, and the
 * presence button reads it back from there. Activity and permission results go to both the photo
 * helper and the presenter's airLocation. Errors pass through showMessage, which sends the
 * session, maintenance and update codes to their screens and toasts any other message.
 */
package id.evvemex.android.feature.attendance.presence

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.chooser.ChoiceCallback
import app.location.ChoosePhotoHelper
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.models.user.User
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.glide.GlideApp
import kotlinx.android.synthetic.main.activity_presence.*
import java.io.File

/**
 * Presence: the user's profile, a photo taken here, and the button that sends both with the
 * current position. A stored presence swaps the form for the success page.
 */
class PresenceActivity : BaseActivity<PresencePresenter, PresenceContract.View>(), PresenceContract.View {

    /**
     * Set in renderView, which startingUpActivity calls. onActivityResult and
     * onRequestPermissionsResult use it, so it has to exist before those results arrive.
     */
    private lateinit var choosePhotoHelper: ChoosePhotoHelper

    override fun createLayout(): Int = R.layout.activity_presence

    override fun createPresenter(): PresencePresenter = PresencePresenter(this, this)

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    private fun renderView() {
        choosePhotoHelper = ChoosePhotoHelper(
            this,
            null,
            ChoosePhotoHelper.Which.ACTIVITY,
            ChoosePhotoHelper.OutputType.FILE_PATH,
            object : ChoiceCallback<String> {
                override fun onChoose(result: String?) {
                    // A cancelled choice (null or blank) clears the photo, so a presence needs a
                    // new one.
                    if (result.isNullOrBlank()) {
                        presenter?.setImagePhotoPath(null)
                        loadPhoto("")
                    } else if (!File(result).exists()) {
                        presenter?.setImagePhotoPath(null)
                        loadPhoto("")
                        showMessage(999, "Foto tidak ditemukan")
                    } else {
                        presenter?.setImagePhotoPath(result)
                        loadPhoto(result)
                    }
                }
            }
        )

        iv_photo.setOnClickListener {
            presenter?.onCheckPhoto()
        }

        btn_presence.setOnClickListener {
            // The photo check runs here, before the presenter, so no presence request starts
            // without a photo.
            if (presenter?.photoPath == null) {
                showMessage(999, "Anda belum melakukan Foto")
            } else {
                presenter?.onPresence()
            }
        }

        // The home screen starts again, so it shows the attendance just stored.
        btn_done.setOnClickListener {
            restartMainActivity()
        }
    }

    /**
     * Arguments in the order PresencePresenter passes them.
     */
    override fun setProfile(
        subdomain: String?, nameStore: String?, fullName: String?, level: String?, idStaff: String?,
        phoneNumber: String?, email: String?, img: String?, role: String?
    ) {
        // A null field shows as blank, so an older value never stays on screen.
        tv_name.text = fullName ?: ""
        tv_store.text = nameStore ?: ""
        tv_level.text = level ?: ""
        tv_phone.text = phoneNumber ?: ""
        tv_email.text = email ?: ""
        // The user drawable shows while the picture loads, and again if img is null or fails to
        // load.
        GlideApp.with(this)
            .load(img)
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .transform(CenterCrop(), CircleCrop())
            .into(iv_profile)
    }

    override fun setInfo(user: User) {
        // Maps the User fields onto setProfile's order. setProfile shows only the name, store,
        // level, phone, email and picture.
        setProfile(
            user.subdomain, user.name_store, user.full_name, user.level, user.id_staff,
            user.phone_number, user.email, user.img, user.level
        )
    }

    override fun loadProfile() {
        presenter?.loadProfile()
    }

    /**
     * An empty path fails to load and shows the ic_user placeholder: that clears the photo.
     */
    override fun loadPhoto(path: String) {
        GlideApp.with(this)
            .load(path)
            .error(R.drawable.ic_user)
            .transform(CenterCrop())
            .into(iv_photo)
    }

    override fun openImageChooser(user: String, domain: String, source: String) {
        choosePhotoHelper.openImageChooser(user, domain, source)
    }

    override fun showMessage(type: Int, message: String?) {
        // Runs before any branch, so a session, maintenance or update redirect never leaves the
        // loading dialog up.
        hideLoadingDialog()
        when (type) {
            RestException.CODE_USER_NOT_FOUND -> restartLoginActivity()
            RestException.CODE_MAINTENANCE -> openMaintenanceActivity()
            RestException.CODE_UPDATE_APP -> openUpdateActivity()
            else -> message?.let { toast(this, it) }
        }
    }

    override fun openSuccessPage() {
        hideLoadingDialog()
        // Hides the form, so the photo and the presence button can't be used again on this screen.
        layout_form.visibility = View.GONE
        layout_success.visibility = View.VISIBLE
    }

    /**
     * The photo chooser and the location fetcher both wait for these results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)
        // airLocation is read from the presenter each time; if the presenter or airLocation is
        // null, the call is skipped.
        presenter?.airLocation?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.airLocation?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity's own teardown runs first, and then the presenter is told to end.
        presenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The title and the Up arrow are set on every resume; an elevation of 0 removes the bar's
        // shadow.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.lbl_presence)
            elevation = 0f
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes this screen; super still runs, and its result is returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
