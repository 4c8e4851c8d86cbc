/*
 * Plugs kotlinx.serialization into Retrofit by looking up a serializer for each declared body type
 * in the Json module held by settings. Request bodies get a MultiTypeHandler built from the media
 * type, that serializer and settings. Responses get a LinkedNode built from the serializer and
 * settings. Neither method returns null, so this factory claims every type Retrofit offers it.
 */
package converter

import app.net.source.LinkedNode
import app.support.MultiTypeHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.MediaType
import serialization.Serializer
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitConverterFactory(val adapter: MediaType, val settings: Serializer) : Converter.Factory() {
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // settings.format must be a Json or this cast throws; the serializer comes from its
        // module for the declared type.
        val converter =
                (settings.format as Json).serializersModule.serializer(type)

        return this.adapter
                .let { MultiTypeHandler(it, converter, settings) as Converter<*, RequestBody> }
    }

    /**
     * As with request bodies, a type with no serializer in the module makes serializer(type) throw
     * rather than letting Retrofit try another factory.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>?
        = (settings.format as Json).serializersModule.serializer(type)
        .let { byteArr -> LinkedNode(byteArr, settings) }
}
