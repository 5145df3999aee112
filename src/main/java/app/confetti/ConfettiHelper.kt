package app.confetti

import android.graphics.Color
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * Helper class para manejar las operaciones relacionadas con el confetti
 */
class ConfettiHelper {

    companion object {

        /**
         * Comprueba si el confetti ya se ha visto
         *
         * @param confettiUserPrefsKey La clave de preferencias para almacenar si el usuario ha visto el confetti. Si no hay, no se comprueba
         * @return Boolean true si el confetti ya se ha visto o si no hay clave de preferencias
         */
        fun shouldShow(confettiUserPrefsKey: String?,
                       preferencesProvider: PreferencesProvider): Boolean {
            // Cuando no hay claves de preferencias no se comprueba y se devuelve true
            confettiUserPrefsKey?.let {
                // Returns the stored flag for this key, which markViewed sets to true;
                // showConfetti runs the animation only when this returns false.
                return preferencesProvider.getBoolean(key = it)
            }
            // With no key there is nothing to check, so the confetti counts as already seen.
            return true
        }

        /**
         * Genera la key de preferencias para saber si el usuario ha visto el confetti
         * Las viewedKey de usuarios no logeados serán null con lo cual se considerarán vistas, y no se mostrará el confetti
         *
         * @param isLogged si el usuario está logeado
         * @param userId el id del usuario
         */
        fun buildViewedKey(isLogged: Boolean, userId: String?): String? {
            // Guests and users without an id get no key, so they never see the confetti. Example:
            // userId "42" gives "preferences_confetti_viewed_42".
            return if (isLogged && userId != null) {
                "preferences_confetti_viewed_$userId"
            } else {
                null
            }
        }

        fun showConfetti(confettiView: KonfettiView?,
                         isUserLogged: Boolean,
                         userId: String?,
                         preferencesProvider: PreferencesProvider) {

            // Generamos la key de preferencias para saber si el usuario ha visto el confetti
            val viewedKey = buildViewedKey(isLogged = isUserLogged, userId = userId)
            // The flag is written before the animation starts, so the confetti counts as seen even
            // when confettiView is null.
            if (viewedKey != null && !shouldShow(viewedKey, preferencesProvider)) {
                markViewed(
                    viewedKey = viewedKey,
                    preferencesProvider = preferencesProvider
                )
                // Particles leave a strip 50 px above the view and 50 px wider on each side, in
                // every direction: 150 per second for 2500 ms, about 375 in all.
                confettiView?.build()
                    ?.addColors(
                        Color.parseColor("#19B5BC"),
                        Color.parseColor("#FFAC5A"),
                        Color.parseColor("#EAC448"),
                        Color.parseColor("#F76C6F"),
                        Color.parseColor("#48964D")
                    )
                    ?.setDirection(0.0, 359.0)
                    ?.setSpeed(1f, 5f)
                    ?.setFadeOutEnabled(true)
                    ?.setTimeToLive(2500L)
                    ?.addShapes(Shape.RECT, Shape.CIRCLE)
                    ?.addSizes(Size(12))
                    ?.setPosition(-50f, (confettiView.width + 50f), -50f, -50f)
                    ?.streamFor(150, 2500L)
            }
        }

        /**
         * Marca al usuario como que ya ha visto el confetti
         *
         * @param viewedKey La clave de preferencias para almacenar si el usuario ha visto el confetti
         */
        fun markViewed(viewedKey: String?, preferencesProvider: PreferencesProvider) {
            // A null key writes nothing.
            viewedKey?.let {
                preferencesProvider.putBoolean(key = viewedKey, value = true)
            }
        }
    }
}
