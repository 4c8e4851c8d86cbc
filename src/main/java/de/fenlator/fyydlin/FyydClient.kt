/*
 * Wraps a Retrofit service for the fyyd directory, built once per client on the app's proxy-aware
 * OkHttp client, decoding JSON and returning RxJava 3 Singles.
 */
package de.fenlator.fyydlin

import converter.RetrofitConverterFactory
import io.reactivex.rxjava3.core.Single
import kotlinx.serialization.json.Json
import network.ProxySettings
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import serialization.Serializer

/** fyyd's podcast directory at [baseUrl] (a setting), through the app's HTTP client. */
class FyydClient(baseUrl: String) {
    /**
     * ignoreUnknownKeys makes the decoder skip response fields the classes do not declare instead
     * of failing.
     */
    val service: FyydService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(ProxySettings.getClient())
        .addConverterFactory(RetrofitConverterFactory("application/json".toMediaType(), Serializer(Json { ignoreUnknownKeys = true })))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(FyydService::class.java)

    fun searchPodcasts(term: String, limit: Int? = null): Single<FyydResponse> = service.searchPodcasts(term, limit)
}
