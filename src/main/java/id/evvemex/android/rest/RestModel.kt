package id.evvemex.android.rest

import android.content.Context

/**
 * Parent of every `*RestModel`: hands the application Context to [RestClient] and keeps the Retrofit
 * interface that [createRestInterface] makes on first use.
 */
abstract class RestModel<T>(context: Context) {

    init {
        RestClient.init(context)
    }

    val restInterface: T by lazy { createRestInterface() }

    abstract fun createRestInterface(): T
}
