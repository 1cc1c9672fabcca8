/*
 * Builds a Retrofit instance for a base URL, using Gson conversion with a custom Integer adapter
 * and the OkHttpClient that the given config supplies. The adapter lets boxed Int fields accept
 * blank or "null" string values while still rejecting other non-numeric text.
 */
package com.sellelor.common.mvvm.http

import com.sellelor.common.utils.LogUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BaseRetrofit {

    fun create(baseUrl: String, retrofitConfig: BaseRetrofitConfig): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            // Reads empty or "null" string values as 0 for Integer fields
            .registerTypeAdapter(Int::class.javaObjectType, object : JsonSerializer<Int>, JsonDeserializer<Int> {
                @Throws(JsonParseException::class)
                override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int? {
                    try {
                        // json.asString throws on a non-primitive; that exception is swallowed, so
                        // the value falls through to asInt. For example, "" or "null" is logged
                        // and yields 0.
                        if (json.asString == "" || json.asString == "null") {
                            LogUtil.e("GsonBuilder", "" + json.toString())
                            return 0
                        }
                    } catch (ignore: Exception) {
                    }

                    try {
                        // Parses both numbers and numeric strings: 12 and "12" both give 12. "abc"
                        // raises NumberFormatException, which is rethrown as JsonSyntaxException
                        // so Gson reports a parse error.
                        return json.asInt
                    } catch (e: NumberFormatException) {
                        throw JsonSyntaxException(e)
                    }
                }

                override fun serialize(
                    src: Int?,
                    typeOfSrc: Type,
                    context: JsonSerializationContext
                ): JsonElement {
                    return JsonPrimitive(src)
                }
            }).create()))
        .client(retrofitConfig.initOkHttpClient())
        .build()

}
