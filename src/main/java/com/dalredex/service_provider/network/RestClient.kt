/*
 * Builds a Retrofit proxy for any service interface on a new OkHttp client that adds
 * authentication and JSON headers to each request and logs header traffic. Each call to
 * createService builds its own interceptors, client, Gson and Retrofit instance, so the returned
 * services share nothing. The header interceptor is added before the logging interceptor, so the
 * logged request already carries the added headers, with their values masked. Responses are parsed
 * by Gson and returned as RxJava 1 observables.
 */
package com.dalredex.service_provider.network

import com.dalredex.service_provider.utils.VariableBag
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RestClient {
    @JvmStatic
    fun <S> createService(serviceClass: Class<S>): S {
        val logging = HttpLoggingInterceptor()
        // HEADERS level logs request and response lines and headers, never the bodies; redaction
        // below masks the named headers.
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        // Keep credentials out of the logs
        logging.redactHeader("Authorization")
        logging.redactHeader("key")

        val httpClient = OkHttpClient.Builder()
        // Rebuilds every request with the key, Basic Authorization and Accept headers; header()
        // replaces any header of the same name set by the service method, and the method and body
        // are copied unchanged.
        httpClient.addInterceptor { chain ->
            val original = chain.request()

            // Request customization: add request headers
            val basic = Credentials.basic("YOUR_API_KEY", "YOUR_API_KEY")
            val requestBuilder = original.newBuilder()
                .header(
                    "key",
                    "YOUR_API_KEY"
                )
                .header(
                    "Authorization",
                    basic
                )
                .header("Accept", "application/json")
                .method(original.method, original.body)

            val request = requestBuilder.build()
            chain.proceed(request)
        }
        // A connection attempt fails after 30 seconds, but writing and reading may take minutes;
        // retryOnConnectionFailure lets OkHttp retry a failed connection.
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(200, TimeUnit.SECONDS)
            .readTimeout(190, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(logging)
        val client: OkHttpClient = httpClient.build()
        // Lenient mode lets Gson accept slightly malformed JSON instead of failing the parse.
        val gson: Gson = GsonBuilder().setLenient().create()
        // Retrofit throws at build time if this is not a valid URL or does not end in "/".
        val baseurl3: String = VariableBag.COMMON_URL
        val retrofit: Retrofit =
            Retrofit.Builder().baseUrl(baseurl3).client(client).addConverterFactory(
                GsonConverterFactory.create(gson)
            ).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
        return retrofit.create(serviceClass)
    }
}
