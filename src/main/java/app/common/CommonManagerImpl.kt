/*
 * Implements CommonManager with an empty body and holds no state.
 */
package app.common

class CommonManagerImpl : CommonManager
