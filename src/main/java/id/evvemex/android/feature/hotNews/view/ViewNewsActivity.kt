package id.evvemex.android.feature.hotNews.view

import id.evvemex.android.feature.plain.PlainActivity
import id.evvemex.android.models.news.News

/**
 * Shows the News handed over as the extra "data": its title, description and text.
 */
class ViewNewsActivity : PlainActivity() {

    private val news: News?
        get() = intent.getSerializableExtra("data") as? News

    override fun screenTitle(): String = news?.title?.takeIf { it.isNotBlank() } ?: super.screenTitle()

    override fun body(): String {
        val data = news ?: return "No news was handed to this screen."
        val text = listOf(data.desc, data.detail).filter { !it.isNullOrBlank() }.joinToString("\n\n")
        return text.ifEmpty { "This news has no text." }
    }
}
