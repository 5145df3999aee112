/*
 * Creates an implementation of a service interface rooted at a base URL.
 */
package network.client

interface ServiceFactory {
    fun <T> create(service: Class<T>, baseUrl: String): T
}
