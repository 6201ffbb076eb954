package id.evvemex.android.ui.ext

import android.app.Activity
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat

/** Shows [message] as a short toast over this activity (through [context], usually the activity itself). */
fun Activity.toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Shows [html] (tags and entities such as `&#8226;`) as styled text. */
fun TextView.htmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
