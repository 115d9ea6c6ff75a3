package com.android.valnevio.browsersdk.work

// Forces the https scheme, prefixing it when no http(s) scheme is present.
fun String.parseUrlPath(): String {
    return if (startsWith("http:").or(startsWith("https:")).not()) {
        "https:$this"
    } else {
        if (startsWith("http:")) {
            replaceFirst("http:", "https:")
        } else {
            this
        }
    }
}
