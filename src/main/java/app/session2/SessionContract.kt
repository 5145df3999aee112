/*
 * Has no members; a type that implements it gains only this supertype.
 */
package app.session2

interface SessionContract
