/*
 * Defines the operations that a type system implementation supplies over opaque marker types, plus
 * TypeSystemContextDefaults, whose helpers build derived queries from those operations. Each
 * helper takes the context explicitly and calls only its abstract methods, so an implementation
 * can route its own members to them, as ClassicTypeSystemContext does. Most helpers branch on
 * asFlexibleType or asSimpleType: a flexible type is reduced to its lower or upper bound, and a
 * simple type is used as it is. Argument lookups accept either a simple type or a TypeArgumentList
 * and throw on any other list kind.
 */
package typesystem

interface TypeSystemContext : SubtypeChecker {
    fun getParameter(type: TypeConstructorMarker, index: Int): TypeParameterMarker
    /**
     * Used by isFlexible together with lowerBoundIfFlexible to compare the nullability of the two
     * bounds.
     */
    fun upperBoundIfFlexible(type: KotlinTypeMarker): SimpleTypeMarker
    fun withDefinitelyNotNull(type: SimpleTypeMarker): DefinitelyNotNullTypeMarker
    fun isDefinitelyNotNull(type: DefinitelyNotNullTypeMarker): Boolean
    fun isDenotable(type: TypeConstructorMarker): Boolean
    fun getSupertypes(constructor: TypeConstructorMarker): Collection<KotlinTypeMarker>
    fun makeNullable(type: KotlinTypeMarker): KotlinTypeMarker
    fun getParameterCount(constructor: TypeConstructorMarker): Int
    fun getArgument(type: KotlinTypeMarker, index: Int): TypeArgument
    fun isClassTypeConstructor(constructor: TypeConstructorMarker): Boolean
    /**
     * A null result sends getSimpleUpperBound and getSimpleLowerBound to asSimpleType instead of a
     * bound.
     */
    fun asFlexibleType(type: KotlinTypeMarker): FlexibleTypeMarker?
    fun intersectTypes(types: List<KotlinTypeMarker>): KotlinTypeMarker
    fun isStarProjection(typeArgument: TypeArgument): Boolean
    fun areEqualTypeConstructors(bmw: TypeConstructorMarker, audi: TypeConstructorMarker): Boolean
    fun isNullableType(type: SimpleTypeMarker): Boolean
    fun asArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker
    /**
     * getArgumentOrNull uses this count as the valid index range, and getArgumentCountDefault
     * returns it for simple types.
     */
    fun argumentsCount(type: KotlinTypeMarker): Int
    fun getFlexibleBounds(type: FlexibleTypeMarker): FlexibleTypeBounds
    fun lowerBound(type: FlexibleTypeMarker): SimpleTypeMarker
    fun getOriginalOfDefinitelyNotNull(type: DefinitelyNotNullTypeMarker): KotlinTypeMarker
    fun typeConstructor(type: SimpleTypeMarker): TypeConstructorMarker
    fun isStubType(type: SimpleTypeMarker): Boolean
    fun asSimpleType(type: KotlinTypeMarker): SimpleTypeMarker?
    fun isTypeVariableType(type: KotlinTypeMarker): Boolean
    fun upperBound(type: FlexibleTypeMarker): SimpleTypeMarker
    fun getParameterVariance(parameter: TypeParameterMarker): TypeVariance
    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun getArgumentVariance(typeArgument: TypeArgument): TypeVariance
    fun argumentsSize(list: TypeArgumentListMarker): Int
    fun isLocalClass(type: TypeConstructorMarker): Boolean
    fun asTypeArgument(type: KotlinTypeMarker): TypeArgument
    fun isInlineClass(type: TypeConstructorMarker): Boolean
    fun isInlineClassType(type: SimpleTypeMarker): Boolean
    fun getArgumentType(typeArgument: TypeArgument): KotlinTypeMarker
    fun isClassType(type: KotlinTypeMarker): Boolean
    fun getTypeConstructor(type: KotlinTypeMarker): TypeConstructorMarker
    fun replaceAnnotations(type: SimpleTypeMarker, newAnnotations: AnnotationList): SimpleTypeMarker
    fun withNullabilityFlag(type: KotlinTypeMarker, newNullability: Boolean): KotlinTypeMarker
    fun getArgumentAt(list: TypeArgumentListMarker, index: Int): TypeArgument
    fun isError(type: SimpleTypeMarker): Boolean
    fun isTypeVariableConstructor(type: TypeConstructorMarker): Boolean
    fun asCapturedType(type: SimpleTypeMarker): CapturedTypeMarker?
    fun isNothing(type: KotlinTypeMarker): Boolean
    fun isPrimitiveConstructor(constructor: TypeConstructorMarker): Boolean
    fun isAbstractClass(constructor: TypeConstructorMarker): Boolean
    fun getSimpleSupertypes(type: SimpleTypeMarker): Collection<KotlinTypeMarker>
    fun lowerBoundIfFlexible(type: KotlinTypeMarker): SimpleTypeMarker
    fun getUnsubstitutedUnderlyingType(type: CapturedTypeMarker): SimpleTypeMarker?

    object TypeSystemContextDefaults {
        fun getSimpleUpperBound(
            context: TypeSystemContext,
            receiver: KotlinTypeMarker
        ): SimpleTypeMarker = when (val flexibleType = context.asFlexibleType(receiver)) {
            // When the type is not flexible, asSimpleType must succeed; otherwise the !! throws
            // NullPointerException.
            null -> context.asSimpleType(receiver)!!
            else -> context.upperBound(flexibleType)
        }

        // Returns null for every input without reading its arguments.
        fun getCorrespondingSupertypes(
            context: TypeSystemContext,
            receiver: SimpleTypeMarker,
            constructor: TypeConstructorMarker
        ): List<SimpleTypeMarker>? =
            null

        fun getSimpleLowerBound(context: TypeSystemContext, receiver: KotlinTypeMarker): SimpleTypeMarker =
            when (val flexible = context.asFlexibleType(receiver)) {
                null -> context.asSimpleType(receiver)!!
                else -> context.lowerBound(flexible)
            }

        // Example: with argumentsCount 2, indices 0 and 1 reach getArgument, while 2 or -1 return
        // null without calling it.
        fun getArgumentOrNull(context: TypeSystemContext, receiver: SimpleTypeMarker, index: Int): TypeArgument? {
            if (index !in 0 until context.argumentsCount(receiver)) return null
            return context.getArgument(receiver, index)
        }

        // The simple-type check comes first, so a receiver that is both a SimpleTypeMarker and a
        // TypeArgumentList is counted through argumentsCount.
        fun getArgumentCountDefault(context: TypeSystemContext, receiver: TypeArgumentListMarker): Int {
            if (receiver is SimpleTypeMarker) {
                return context.argumentsCount(receiver)
            }

            if (receiver is TypeArgumentList) {
                return receiver.size
            }

            throw IllegalStateException("unknown type argument list type: $receiver, ${receiver::class}")
        }

        // A simple type supplies its constructor directly; anything else uses the constructor of
        // its lower bound from lowerBoundIfFlexible.
        fun getConstructorDefault(context: TypeSystemContext, receiver: KotlinTypeMarker): TypeConstructorMarker {
            val simpleType = context.asSimpleType(receiver)
            val lowerType = simpleType ?: context.lowerBoundIfFlexible(receiver)
            return context.typeConstructor(lowerType)
        }

        fun isTypeVariableSimple(context: TypeSystemContext, receiver: SimpleTypeMarker): Boolean {
            return context.isTypeVariableConstructor(context.typeConstructor(receiver))
        }

        // True only when the constructor is denotable and the type is not a type variable type.
        fun isDenotableNonVariable(context: TypeSystemContext, receiver: KotlinTypeMarker): Boolean =
            context.isDenotable(context.getTypeConstructor(receiver)) && !context.isTypeVariableType(receiver)

        // True when the two bounds differ in nullability, for example a non-null lower bound with
        // a nullable upper bound; false whenever the bounds agree.
        fun isFlexible(context: TypeSystemContext, receiver: KotlinTypeMarker): Boolean =
            context.isNullableType(context.lowerBoundIfFlexible(receiver)) != context.isNullableType(
                context.upperBoundIfFlexible(
                    receiver
                )
            )

        // A receiver that is not a SimpleTypeMarker always yields false here, without asking the
        // context.
        fun isNullableSimple(context: TypeSystemContext, receiver: KotlinTypeMarker): Boolean =
            receiver is SimpleTypeMarker && context.isNullableType(receiver)

        // False when the type is not simple or when asCapturedType returns null.
        fun isCapturedType(context: TypeSystemContext, receiver: KotlinTypeMarker): Boolean =
            context.asSimpleType(receiver)?.let(context::asCapturedType) != null

        fun isInlineClassSimple(context: TypeSystemContext, receiver: SimpleTypeMarker): Boolean =
            context.isInlineClass(context.typeConstructor(receiver))

        // True whenever asFlexibleType is non-null, since getFlexibleBounds is declared to return
        // a non-null value.
        fun hasFlexibleBounds(context: TypeSystemContext, receiver: KotlinTypeMarker): Boolean =
            context.asFlexibleType(receiver)?.let(context::getFlexibleBounds) != null

        // Unlike getArgumentOrNull, there is no range check: a bad index on a TypeArgumentList
        // throws IndexOutOfBoundsException from the list, and simple types rely on getArgument.
        fun getArgumentDefault(
            context: TypeSystemContext,
            receiver: TypeArgumentListMarker,
            index: Int
        ): TypeArgument {
            if (receiver is SimpleTypeMarker) {
                return context.getArgument(receiver, index)
            }

            if (receiver is TypeArgumentList) {
                return receiver[index]
            }

            throw IllegalStateException("unknown type argument list type: $receiver, ${receiver::class}")
        }
    }
}
