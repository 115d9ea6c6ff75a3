/*
 * Converts ClientConfig to and from JSON objects with Moshi, one field at a time. Reading walks
 * the object once and matches each key by its index in a fixed option list. It parses the value
 * with a shared adapter for that type into a nullable local and rejects an explicit null at once.
 * After the object closes, any property that never appeared raises an error, so all eight keys are
 * required. Writing emits all eight keys in a fixed order using the same three adapters.
 */
package com.android.airfind.browsersdk.home.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter that reads and writes [ClientConfig] objects.
 */
class ClientConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ClientConfig>() {
    /**
     * A key's position in this list is the index that selectName returns, so the branches in
     * fromJson must follow the same order; reordering or inserting a key means renumbering them.
     */
    private val options = JsonReader.Options.of(
        "brand",
        "gaTiming",
        "clientid",
        "clientLongName",
        "clientName",
        "country",
        "language",
        "variant"
    )
    /**
     * One String adapter serves all six String properties; "brand" is passed here only because it
     * is the first property of that type.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "brand")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "gaTiming")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "variant")

    override fun toString(): String {
        // An initial capacity of 34 fits the result exactly: "GeneratedJsonAdapter(" is 21 chars,
        // "ClientConfig" is 12 and ")" is 1.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ClientConfig")
            append(')')
        }
    }

    /**
     * Keys may come in any order; if a key repeats, the later value replaces the earlier one
     * because each branch just reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ClientConfig? {
        var brand: String? = null
        var gaTiming: Boolean? = null
        var clientid: String? = null
        var clientLongName: String? = null
        var clientName: String? = null
        var country: String? = null
        var language: String? = null
        var variant: Int? = null

        reader.beginObject()
        // Each local stays null until its key is seen, which lets the constructor call below
        // detect keys that never appeared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // value was not in [options]
                -1 -> {
                    // Skipping both the name and the value ignores unknown keys, including nested
                    // objects or arrays, without losing the reader's place.
                    reader.skipName()
                    reader.skipValue()
                }
                // This entry can't be null. Don't allow it.
                0 -> {
                    brand = stringAdapter.fromJson(reader)
                    if (brand == null) {
                        // An explicit JSON null for brand fails here with a JsonDataException
                        // naming the property and reader path, rather than later as a missing
                        // property.
                        throw Util.unexpectedNull("brand", "brand", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                1 -> {
                    gaTiming = booleanAdapter.fromJson(reader)
                    if (gaTiming == null) {
                        throw Util.unexpectedNull("gaTiming", "gaTiming", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                2 -> {
                    clientid = stringAdapter.fromJson(reader)
                    if (clientid == null) {
                        throw Util.unexpectedNull("clientid", "clientid", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                3 -> {
                    clientLongName = stringAdapter.fromJson(reader)
                    if (clientLongName == null) {
                        throw Util.unexpectedNull("clientLongName", "clientLongName", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                4 -> {
                    clientName = stringAdapter.fromJson(reader)
                    if (clientName == null) {
                        throw Util.unexpectedNull("clientName", "clientName", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                5 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                6 -> {
                    language = stringAdapter.fromJson(reader)
                    if (language == null) {
                        throw Util.unexpectedNull("language", "language", reader)
                    }
                }
                // This entry can't be null. Don't allow it.
                7 -> {
                    // variant must be a JSON number that fits in an Int; the Int adapter fails on
                    // a fraction or an out-of-range value.
                    variant = intAdapter.fromJson(reader)
                    if (variant == null) {
                        throw Util.unexpectedNull("variant", "variant", reader)
                    }
                }
            }
        }
        // Consumes the closing brace so the caller's reader is left positioned after this object.
        reader.endObject()

        // Each elvis throws for the first absent key in constructor order; for example, an object
        // lacking both country and variant reports country.
        return ClientConfig(
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            gaTiming = gaTiming ?: throw Util.missingProperty("gaTiming", "gaTiming", reader),
            clientid = clientid ?: throw Util.missingProperty("clientid", "clientid", reader),
            clientLongName = clientLongName ?: throw Util.missingProperty("clientLongName", "clientLongName", reader),
            clientName = clientName ?: throw Util.missingProperty("clientName", "clientName", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            variant = variant ?: throw Util.missingProperty("variant", "variant", reader)
        )
    }

    /**
     * The output key order is fixed here and does not depend on the order in which keys were read.
     */
    override fun toJson(writer: JsonWriter, value: ClientConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("gaTiming")
        booleanAdapter.toJson(writer, value.gaTiming)
        writer.name("clientid")
        stringAdapter.toJson(writer, value.clientid)
        writer.name("clientLongName")
        stringAdapter.toJson(writer, value.clientLongName)
        writer.name("clientName")
        stringAdapter.toJson(writer, value.clientName)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("variant")
        intAdapter.toJson(writer, value.variant)
        writer.endObject()
    }
}
