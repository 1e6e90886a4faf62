// Stand-in for the app's backend: a refused request of BackendServer (HTTP status, code, message).
package backend;

/**
 * A refused request. The /api paths answer it as HTTP {@code status} with
 * {"code": code, "detail": detail}; the legacy paths as HTTP 200 with {"code": code, "msg": detail}.
 */
class ApiException extends RuntimeException {

    final int status;
    final String code;
    final String detail;

    ApiException(int status, String code, String detail) {
        super(detail);
        this.status = status;
        this.code = code;
        this.detail = detail;
    }

    /** Missing or invalid input. */
    static ApiException bad(String detail) {
        return new ApiException(400, "400", detail);
    }

    /** The record is not there (or not the driver's). */
    static ApiException notFound(String detail) {
        return new ApiException(404, "404", detail);
    }

    /** The record is in the wrong state for this step. */
    static ApiException state(String detail) {
        return new ApiException(409, "409", detail);
    }
}
