/*
 * Declares saving JSON strings and observing saved ones as a stream.
 */
package store.json

import io.reactivex.rxjava3.core.Observable

interface JsonStore {
    fun observeJson(): Observable<String>
    fun saveJson(json: String)
}
