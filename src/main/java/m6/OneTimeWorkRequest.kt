package m6

import androidx.work.OverwritingInputMerger
import androidx.work.c_2

public class OneTimeWorkRequest(builder: Builder) : WorkRequest(
    builder.id,
    builder.workSpec,
    builder.tags
) {

    /**
     * Builder for [OneTimeWorkRequest]s.
     *
     */
    public class Builder : WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        /**
         * Creates a builder for a [OneTimeWorkRequest].
         *
         * @param workerClass The worker class for the work
         */
        public constructor(workerClass: Class<out c_2>) : super(workerClass) {
            // With this merger, when inputs share a key, the later value replaces the earlier one.
            workSpec.inputMergerClassName = OverwritingInputMerger::class.java.name
        }

        override fun buildInternal(): OneTimeWorkRequest {
            // Backoff criteria cannot be combined with a device-idle constraint; require throws
            // IllegalArgumentException at build time.
            require(!(backoffCriteriaSet && workSpec.constraints.requiresDeviceIdle())) { "Cannot set backoff criteria on an idle mode job" }
            return OneTimeWorkRequest(this)
        }

        /**
         * Lets the generic base-class setters return this concrete Builder for chaining.
         */
        override fun thisBuilder(): Builder {
            return this
        }
    }

    public companion object {

        /**
         * Creates a [OneTimeWorkRequest].
         *
         * @param workerClass The worker class for the work
         * @return The [OneTimeWorkRequest]
         */
        @JvmStatic
        public fun create(workerClass: Class<out c_2>): OneTimeWorkRequest {
            return Builder(workerClass).build()
        }
    }
}
