package d3

/** How a restore of purchases ended. */
class RestoreResult(val success: Boolean)
