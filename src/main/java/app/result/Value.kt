/*
 * Sealed set of typed wrappers around a String, Boolean or Long; VendorInfo2 pairs a vendor name
 * with an optional id.
 */
package app.result

sealed class Value {
    class NameValue(val value: String) : Value()
    class IdValue(val value: String) : Value()
    class FlagValue(val value: Boolean) : Value()
    class TextValue(val value: String) : Value()
    class LongValue(val value: Long): Value()
    class BoolValue(val value: Boolean): Value()
    class LabelValue(val value: String) : Value()
    class VendorInfo2(val vendorName: String, val vendorId: String?) : Value()
}
