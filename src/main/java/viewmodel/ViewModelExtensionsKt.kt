package viewmodel

import rs0.b_2

// Flags the bean definition as a view model through its properties.
fun b_2<*>.setIsViewModel() {
    // Stored under the key "isViewModel", so anything reading the flag must use that exact key.
    this.e().a("isViewModel", true)
}
