/*
 * Declares a parameterless callable that answers review eligibility as a boolean.
 */
package app.review6

public interface ReviewEligibility {
    public operator fun invoke(): Boolean
}
