package host

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's base activity: the screens that host the app's dialogs, web views and log-in flows
 * extend it, and those flows take it as their host.
 */
abstract class HostActivity : AppCompatActivity()
