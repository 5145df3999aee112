package session

/**
 * The signed-in session's stored state.
 */
interface SessionRepository
