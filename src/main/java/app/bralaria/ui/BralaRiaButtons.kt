/*
 * Two full-width Material 3 Compose buttons, each with 20dp side padding. One is a filled button
 * whose label and link come from a served button model. The other is a text button with a
 * caller-given label and a plain callback.
 */
package app.bralaria.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.soldetro.BralaRiaButton

/** The hired-vendor layer's two buttons: the served main button, which hands on its link, and "not now". */
internal object BralaRiaButtons {

    @Composable
    fun submitButton(button: BralaRiaButton, onClick: (String) -> Unit) {
        // A null url is passed on as an empty string and a null title shows an empty label, so the
        // click handler never receives null.
        Button(
            onClick = { onClick(button.url.orEmpty()) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
        ) {
            Text(text = button.title.orEmpty())
        }
    }

    @Composable
    fun notNowButton(buttonText: String, onClick: () -> Unit) {
        // The label is shown as given, and the click goes straight to the callback.
        TextButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
        ) {
            Text(text = buttonText)
        }
    }
}
