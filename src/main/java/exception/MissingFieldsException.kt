package exception

import kotlinx.serialization.SerializationException

/** Exception carrying the names of missing fields. */
class MissingFieldsException(
  /** The missing field names. */
  val missingFields: List<String>,
  message: String?,
  cause: MissingFieldsException?,
) : SerializationException(message, cause)
