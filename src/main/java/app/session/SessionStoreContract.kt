/*
 * An empty marker interface; implementing it adds no members to a class.
 */
package app.session

interface SessionStoreContract
