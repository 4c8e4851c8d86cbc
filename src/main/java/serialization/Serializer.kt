package serialization

import kotlinx.serialization.StringFormat

/** The text format that the app's Retrofit converters read and write bodies in. */
class Serializer(val format: StringFormat)
