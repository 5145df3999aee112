package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities that host screens (main, auth, filters, post-signup layer).
 */
abstract class HostActivity : AppCompatActivity()
