/*
 * Holds a card's texts, image URL and a replaceable button callback.
 */
package elnoria

data class ElnoRiaCard(
    val title: String? = null,
    val subtitle: String? = null,
    val buttonTitle: String? = null,
    val imageUrl: String? = null,
    var onButtonClick: (() -> Unit)? = null,
)
