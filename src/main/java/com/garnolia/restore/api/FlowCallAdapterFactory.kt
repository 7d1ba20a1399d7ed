/*
 * Lets service methods return Flow<T> or Flow<Response<T>>: get declines any other return type and
 * hands the converter the body type, and the adapter turns each call into a cold flow that emits
 * one value.
 */
package com.garnolia.restore.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.awaitResponse

/** Adapts `Flow<X>` return types: each collection runs the call once and emits its body (or the Response). */
class FlowCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        val inner = getParameterUpperBound(0, returnType as ParameterizedType)
        val wantsResponse = getRawType(inner) == Response::class.java
        // Example: Flow<Response<User>> gives wantsResponse true and bodyType User; Flow<User>
        // gives bodyType User directly.
        val bodyType = if (wantsResponse) getParameterUpperBound(0, inner as ParameterizedType) else inner
        return object : CallAdapter<Any, Flow<Any>> {
            override fun responseType() = bodyType

            override fun adapt(call: Call<Any>): Flow<Any> = flow {
                // A Call can execute only once, so each collection runs a clone; collecting twice
                // sends two requests.
                val fresh: Call<Any> = call.clone()
                // await throws HttpException on a non-2xx reply, while awaitResponse returns the
                // Response whatever its code; network errors throw in both.
                emit(if (wantsResponse) fresh.awaitResponse() else fresh.await())
            }
        }
    }
}
