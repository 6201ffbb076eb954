/*
 * Part of the stand-in for the app's REST server (see StubServer): an error answer. The server
 * sends it as HTTP status `code` with the body {"code": code, "message": message}, the shape the
 * app's REST client turns into a RestException.
 */
package stub.server;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
