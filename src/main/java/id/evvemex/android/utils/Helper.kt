package id.evvemex.android.utils

import android.content.Context
import android.os.Build
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLConnection
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Small helpers shared by screens and rest models: input checks, number and date text, multipart parts.
 */
object Helper {

    /** Digits only, 8 to 15 of them, after an optional leading "+"; spaces and dashes are ignored. */
    private val PHONE = Regex("^\\+?[0-9]{8,15}$")

    private val TEXT = MediaType.parse("text/plain; charset=utf-8")

    fun isPhoneValid(phone: String): Boolean = PHONE.matches(phone.trim().replace(Regex("[\\s-]"), ""))

    /**
     * A number as whole units grouped by thousands with dots ("1500000" -> "1.500.000", "-2500.6" ->
     * "-2.501"). Text that is not a number comes back unchanged.
     */
    fun convertToCurrency(value: String): String {
        val number = try {
            BigDecimal(value.trim())
        } catch (e: NumberFormatException) {
            return value
        }
        val symbols = DecimalFormatSymbols(Locale.ROOT).apply {
            groupingSeparator = '.'
            decimalSeparator = ','
        }
        val format = DecimalFormat("#,##0", symbols)
        return format.format(number.setScale(0, RoundingMode.HALF_UP))
    }

    /**
     * [date] read with [inPattern] and written with [outPattern] in the language of [context]. Text that
     * does not match [inPattern] comes back unchanged.
     */
    fun getDateFormat(context: Context, date: String, inPattern: String, outPattern: String): String =
        reformat(date, inPattern, outPattern, localeOf(context))

    /** Like [getDateFormat], in the default language; e.g. a chat time "yyyy-MM-dd HH:mm:ss" shortened. */
    fun getAbbreviatedFromDateTime(dateTime: String, inPattern: String, outPattern: String): String =
        reformat(dateTime, inPattern, outPattern, Locale.getDefault())

    /** A text part of a multipart request. */
    fun createPartFromString(value: String): RequestBody = RequestBody.create(TEXT, value)

    /**
     * The file at [path] as the file part [name]; null when there is no path or no such file, and
     * Retrofit then sends no part.
     */
    fun createPartFromFile(path: String?, name: String): MultipartBody.Part? {
        if (path.isNullOrBlank()) return null
        val file = File(path)
        if (!file.isFile) return null
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        val body = RequestBody.create(MediaType.parse(type), file)
        return MultipartBody.Part.createFormData(name, file.name, body)
    }

    private fun reformat(text: String, inPattern: String, outPattern: String, locale: Locale): String {
        val parser = SimpleDateFormat(inPattern, Locale.ROOT).apply { isLenient = false }
        val parsed = try {
            parser.parse(text)
        } catch (e: ParseException) {
            null
        } ?: return text
        return SimpleDateFormat(outPattern, locale).format(parsed)
    }

    private fun localeOf(context: Context): Locale {
        val configuration = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
    }
}
