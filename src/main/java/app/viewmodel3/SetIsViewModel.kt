/*
 * Extension that calls e().a with the key isViewModel and the value true.
 */
package app.viewmodel3

import rs0.BeanDefinition

fun BeanDefinition<*>.setIsViewModel() {
    this.e().a("isViewModel", true)
}
