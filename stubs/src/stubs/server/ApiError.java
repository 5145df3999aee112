package stubs.server;

/**
 * Local API stand-in: a refused request. The dispatcher turns it into the error body the app's
 * error mapping reads: {"error": {"code": status, "message": message}} with that HTTP status.
 */
public final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
