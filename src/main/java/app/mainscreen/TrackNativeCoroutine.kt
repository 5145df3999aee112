/*
 * Parses a JSON message that names an analytics event, one parameter key and value, and a repeat
 * count. It then launches a coroutine in the receiver scope that tracks the event that many times
 * on the main thread, one second apart. A missing key or a count that is not an integer raises
 * JSONException, which is printed and ignored.
 */
package app.mainscreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun CoroutineScope.trackNativeCoroutine(message: String, viewModelImpl: MainViewModelImpl) {
    try {
        val jsonObject = JSONObject(message)
        val eventName = jsonObject.getString("event")
        val eventParam = jsonObject.getString("key")
        val eventValue = jsonObject.getString("value")
        val sendNTimes = jsonObject.getInt("iterations")
        // An empty event name or a count of zero or less sends nothing; for example, an iterations
        // value of 3 tracks at about 0 s, 1 s and 2 s.
        if (eventName != "" && sendNTimes > 0) {
            // Launched rather than awaited, so this function returns before any tracking happens.
            launch {
                repeat(sendNTimes) { index ->
                    if (index > 0) {
                        delay(1000)
                    }
                    withContext(Dispatchers.Main) {
                        viewModelImpl.analytics.track(
                            eventName,
                            mapOf(eventParam to eventValue)
                        )
                    }
                }
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}
