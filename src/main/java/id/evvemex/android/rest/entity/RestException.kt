package id.evvemex.android.rest.entity

import java.io.IOException

/**
 * The server's error answer (a non-2xx status with a JSON body `{"code": <int>, "message": "<text>"}`),
 * raised by [id.evvemex.android.rest.RestClient]'s interceptor and delivered to the Rx `onError` of the
 * model's stream. [errorCode] is the body's `code` (the HTTP status when the body carries none).
 */
class RestException(val errorCode: Int, message: String?) : IOException(message) {

    companion object {
        /** Unknown or missing key: the screen goes back to login. */
        val CODE_USER_NOT_FOUND = 401

        /** The server is under maintenance. */
        val CODE_MAINTENANCE = 503

        /** This version of the app is no longer served. */
        val CODE_UPDATE_APP = 426
    }
}
