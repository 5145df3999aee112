/*
 * Wraps a checked IOException in an unchecked exception, keeping it as the cause.
 */
package app.core;

import java.io.IOException;

public class IoWrapperException extends RuntimeException {
    public IoWrapperException(final IOException cause) {
        super(cause);
    }
}
