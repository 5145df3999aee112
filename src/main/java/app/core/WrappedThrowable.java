package app.core;

/** Throwable of unspecified type wrapped into a RuntimeException. */
public final class WrappedThrowable extends RuntimeException {
    /**
     * The message becomes throwable.toString(); a null throwable leaves both message and cause
     * null.
     */
    public WrappedThrowable(final Throwable throwable) {
        super(throwable);
    }
}
