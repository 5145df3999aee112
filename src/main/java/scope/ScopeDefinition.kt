/*
 * Koin scope description pairing a qualifier with a mutable set of bean definitions.
 */
package scope

import org.koin.core.definition.BeanDefinition
import org.koin.core.qualifier.Qualifier as KoinQualifier

data class ScopeDefinition(
    val qualifier: KoinQualifier
) {
    val definitions: HashSet<BeanDefinition<*>>  = HashSet()
}
