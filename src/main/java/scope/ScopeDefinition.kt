package scope

import rs0.BeanDefinition
import values.KoinQualifier

data class ScopeDefinition(
    val qualifier: KoinQualifier
) {
    /**
     * Declared in the body, so equals and hashCode use only the qualifier.
     */
    val definitions: HashSet<BeanDefinition<*>>  = HashSet()
}
