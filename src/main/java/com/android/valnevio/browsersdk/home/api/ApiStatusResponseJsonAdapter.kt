/*
 * Reads and writes ApiStatusResponse with Moshi. fromJson matches each object key against a fixed
 * list of names and hands the value to an Int or String adapter. toJson writes both fields in
 * order. Both fields are required and non-null when reading.
 */
package com.android.valnevio.browsersdk.home.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiStatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStatusResponse>() {
  /**
   * The order of these names sets the 0 and 1 branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("statusCode", "statusDescription")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "statusCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "statusDescription")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiStatusResponse {
    var statusCode: Int? = null
    var statusDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, before the missing-field check runs.
        0 -> statusCode = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("statusCode", "statusCode", reader)
        1 -> statusDescription = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("statusDescription", "statusDescription", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws missingProperty; for example, {"statusCode":500} fails
    // on statusDescription.
    return ApiStatusResponse(
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
        statusDescription = statusDescription ?: throw
            Util.missingProperty("statusDescription", "statusDescription", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiStatusResponse?) {
    // Null values are rejected here, so wrap the adapter with nullSafe to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statusCode")
    intAdapter.toJson(writer, value_.statusCode)
    writer.name("statusDescription")
    stringAdapter.toJson(writer, value_.statusDescription)
    writer.endObject()
  }
}
