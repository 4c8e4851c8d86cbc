package exception

/** Exception carrying the names of missing fields. */
class MissingFieldsException(
  /** The missing field names. */
  val missingFields: List<String>,
  message: String?,
  cause: MissingFieldsException?,
) : ActivityCallback(message, cause)
