/*
 * Extends TypeSystemContext with ClassicTypeSystemContextDefaults, whose functions forward to
 * TypeSystemContextDefaults and pass the classic context where a TypeSystemContext is expected.
 * They add no logic of their own, so their results, branching and exceptions are those of the
 * target helpers.
 */
package typesystem

interface ClassicTypeSystemContext :
    TypeSystemContext {

    object ClassicTypeSystemContextDefaults {
        /**
         * Throws NullPointerException when the receiver is neither flexible nor simple, just as
         * getSimpleUpperBound does.
         */
        fun getSimpleUpperBoundDelegated(
            context: ClassicTypeSystemContext,
            receiver: KotlinTypeMarker
        ): SimpleTypeMarker = TypeSystemContext.TypeSystemContextDefaults.getSimpleUpperBound(context, receiver)

        fun getConstructorDelegated(
            context: ClassicTypeSystemContext,
            receiver: KotlinTypeMarker
        ): TypeConstructorMarker {
            return TypeSystemContext.TypeSystemContextDefaults.getConstructorDefault(context, receiver)
        }

        fun getArgumentCountDelegated(context: ClassicTypeSystemContext, receiver: TypeArgumentListMarker): Int {
            return TypeSystemContext.TypeSystemContextDefaults.getArgumentCountDefault(context, receiver)
        }

        fun getSimpleLowerBoundDelegated(
            context: ClassicTypeSystemContext,
            receiver: KotlinTypeMarker
        ): SimpleTypeMarker =
            TypeSystemContext.TypeSystemContextDefaults.getSimpleLowerBound(context, receiver)

        fun isNullableDelegated(context: ClassicTypeSystemContext, receiver: KotlinTypeMarker): Boolean {
            return TypeSystemContext.TypeSystemContextDefaults.isNullableSimple(context, receiver)
        }

        /**
         * There is no index check, so an out-of-range index fails inside getArgument or in the
         * list access.
         */
        fun getArgumentDelegated(
            context: ClassicTypeSystemContext,
            receiver: TypeArgumentListMarker,
            index: Int
        ): TypeArgument = TypeSystemContext.TypeSystemContextDefaults.getArgumentDefault(context, receiver, index)
    }
}
