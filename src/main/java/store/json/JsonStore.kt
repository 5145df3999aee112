package store.json

import mn.n_2

interface JsonStore {
    /**
     * Emits JSON strings passed to saveJson.
     */
    fun observeJson(): n_2<String>
    fun saveJson(json: String)
}
