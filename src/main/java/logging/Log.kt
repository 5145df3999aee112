package logging

/** Logs [message] without a tag. */
fun log(message: String) = Logger.log(message)
