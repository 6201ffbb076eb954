package id.evvemex.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import id.evvemex.android.models.user.Login
import java.util.UUID

/**
 * The signed-in session, in the SharedPreferences file "evvemex_session": the key (token), the device
 * token, the user JSON under "user", level, package, currency and decimal. The application Context last
 * seen is kept, so [setSharedPreferenceString] needs none.
 */
class AppSession {

    fun getToken(context: Context): String? = getSharedPreferenceString(context, KEY_TOKEN)

    fun getDeviceToken(context: Context): String? = getSharedPreferenceString(context, KEY_DEVICE_TOKEN)

    /**
     * The device's Settings.Secure.ANDROID_ID; where the platform gives none, an id made once and kept in
     * the session file.
     */
    @SuppressLint("HardwareIds")
    fun getDevice(context: Context): String? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrBlank()) return androidId
        val prefs = prefs(context)
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    fun getLevel(context: Context): String? = getSharedPreferenceString(context, KEY_LEVEL)

    fun getPackage(context: Context): String? = getSharedPreferenceString(context, KEY_PACKAGE)

    fun getCurrency(context: Context): String? = getSharedPreferenceString(context, KEY_CURRENCY)

    fun getDecimal(context: Context): String? = getSharedPreferenceString(context, KEY_DECIMAL)

    fun getSharedPreferenceString(context: Context, key: String): String? = prefs(context).getString(key, null)

    /**
     * Writes through the application Context of the last call that had one; throws IllegalStateException
     * when no AppSession call has seen a Context yet.
     */
    fun setSharedPreferenceString(key: String, value: String?) {
        val context = appContext ?: throw IllegalStateException("AppSession has not seen a Context yet")
        prefs(context).edit().putString(key, value).apply()
    }

    /** Keeps the answer of a login: key, level, package, currency, decimal. */
    fun saveSession(context: Context, login: Login) {
        prefs(context).edit()
            .putString(KEY_TOKEN, login.key)
            .putString(KEY_LEVEL, login.level)
            .putString(KEY_PACKAGE, login.getPackage())
            .putString(KEY_CURRENCY, login.currency)
            .putString(KEY_DECIMAL, login.decimal)
            .apply()
    }

    fun saveDeviceToken(context: Context, token: String?) {
        prefs(context).edit().putString(KEY_DEVICE_TOKEN, token).apply()
    }

    /** Ends the session. The device token and device id belong to the install and stay. */
    fun clear(context: Context) {
        prefs(context).edit()
            .remove(KEY_TOKEN)
            .remove(KEY_USER)
            .remove(KEY_LEVEL)
            .remove(KEY_PACKAGE)
            .remove(KEY_CURRENCY)
            .remove(KEY_DECIMAL)
            .apply()
    }

    private fun prefs(context: Context): SharedPreferences {
        val app = context.applicationContext ?: context
        appContext = app
        return app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        const val PREF_NAME = "evvemex_session"
        const val KEY_TOKEN = "key"
        const val KEY_DEVICE_TOKEN = "device_token"
        const val KEY_USER = "user"
        const val KEY_LEVEL = "level"
        const val KEY_PACKAGE = "package"
        const val KEY_CURRENCY = "currency"
        const val KEY_DECIMAL = "decimal"
        private const val KEY_DEVICE_ID = "device_id"

        @Volatile
        private var appContext: Context? = null
    }
}
