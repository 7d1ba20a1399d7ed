/*
 * Builds the ApiService through Retrofit over one shared OkHttp client, whose interceptor adds the
 * stored token as a header when one exists. Changing baseUrl rebuilds service, so a service
 * reference kept from before still points at the old URL.
 */
package com.garnolia.restore.api

import com.fast.mvvm.utils.MMKVUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Retrofit client for [ApiService]; setting [baseUrl] rebuilds [service]. */
object ApiClient {
    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = MMKVUtils.INSTANCE.decodeString("token")
            val request = chain.request()
            // The token is read on every request, so storing or clearing it takes effect at once
            // without rebuilding the client.
            chain.proceed(if (token != null) request.newBuilder().header("token", token).build() else request)
        }
        .build()

    var baseUrl: String = "https://app-api.example/"
        set(value) {
            field = value
            service = create()
        }

    /**
     * This initialiser runs after baseUrl's in declaration order, so create() sees the default
     * URL; the baseUrl setter is not run for that default.
     */
    var service: ApiService = create()
        private set

    private fun create(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(FlowCallAdapterFactory())
        .build()
        .create(ApiService::class.java)
}
