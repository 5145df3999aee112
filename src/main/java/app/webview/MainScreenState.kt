package app.webview

/**
 * A screen that opens a modal web view and is told about it (the modal keeps it as its user-agent
 * listener).
 */
interface MainScreenState
