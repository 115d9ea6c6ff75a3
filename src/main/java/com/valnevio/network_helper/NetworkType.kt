/*
 * Classifies a connection as mobile, Wi-Fi, none, or a VPN over mobile, Wi-Fi or an undetermined
 * transport.
 */
package com.valnevio.network_helper

sealed class NetworkType {
    object MOBILE : NetworkType()
    object WIFI : NetworkType()
    sealed class VPN : NetworkType() {
        object MOBILE : VPN()
        object WIFI : VPN()
        object UNDETERMINED : VPN()
    }

    object NONE : NetworkType()
}
