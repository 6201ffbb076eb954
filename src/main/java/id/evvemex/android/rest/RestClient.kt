package id.evvemex.android.rest

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import id.evvemex.android.R
import id.evvemex.android.rest.entity.RestException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit of the app. Its base URL is the string resource `base_url`, read from the application
 * Context that [RestModel] hands over through [init]. Calls run synchronously on the scheduler the models
 * subscribe on; an error answer of the server reaches `onError` as a [RestException].
 */
class RestClient private constructor(baseUrl: String) {

    private val gson = Gson()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(ErrorInterceptor(gson))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> createInterface(service: Class<T>): T = retrofit.create(service)

    /**
     * Turns every non-2xx answer into a [RestException]: code and message from the JSON body
     * `{code, message}`, else the HTTP status and reason. Thrown as an IOException, it leaves the call
     * unchanged and becomes the stream's error.
     */
    private class ErrorInterceptor(private val gson: Gson) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            if (response.isSuccessful) return response

            val status = response.code()
            val reason = response.message()
            val text = response.body()?.use { it.string() }
            response.close()

            val error = parse(text)
            val code = error?.code ?: status
            val message = error?.message?.takeIf { it.isNotBlank() }
                ?: reason.takeIf { it.isNotBlank() }
                ?: "HTTP $status"
            throw RestException(code, message)
        }

        private fun parse(text: String?): ErrorBody? {
            if (text.isNullOrBlank()) return null
            return try {
                gson.fromJson(text, ErrorBody::class.java)
            } catch (e: JsonParseException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
        }
    }

    /** Body of an error answer. */
    private class ErrorBody {
        var code: Int? = null
        var message: String? = null
    }

    companion object {
        @Volatile
        private var client: RestClient? = null

        /** Builds the client once, from the application Context's `base_url`. */
        fun init(context: Context) {
            if (client != null) return
            synchronized(this) {
                if (client == null) {
                    val appContext = context.applicationContext ?: context
                    var baseUrl = appContext.getString(R.string.base_url).trim()
                    if (!baseUrl.endsWith("/")) baseUrl += "/"
                    client = RestClient(baseUrl)
                }
            }
        }

        /** The client, or null while no [RestModel] has been made yet. */
        fun getInstance(): RestClient? = client
    }
}
