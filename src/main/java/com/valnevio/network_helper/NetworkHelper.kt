/*
 * Tracks device connectivity through two ConnectivityManager callbacks, which initialize registers
 * once, and publishes the results through StateFlows. The general callback keeps networks as the
 * list of currently available networks and updates the current network, the connected flag and the
 * Wi-Fi flag. The VPN callback keeps vpnNetworks and the current VPN network. When a network is
 * lost, each flow falls back to the last remaining entry of its list, or to null. getNetworkType
 * classifies the active network on demand, and every public accessor throws IllegalAccessError
 * until initialize has run.
 */
package com.valnevio.network_helper

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@SuppressLint("MissingPermission")
object NetworkHelper {

    /**
     * Non-null marks the helper as initialized; the accessors below check this field rather than a
     * separate flag.
     */
    private var connectivityManager: ConnectivityManager? = null

    /**
     * This is the last network reported available or changed by the general callback, or the last
     * one remaining after a loss; it is null before any callback or once none remain.
     */
    internal val networkStateFlow = MutableStateFlow<Network?>(null)
    internal val vpnStateFlow = MutableStateFlow<Network?>(null)
    /**
     * Becomes true once the active network classifies as anything but NONE, and is cleared only
     * when a loss leaves networks empty.
     */
    internal val booleanNetworkStateFlow = MutableStateFlow(false)
    /**
     * Set when a tracked network reports Wi-Fi transport; cleared when the network whose handle
     * was recorded for it is lost.
     */
    internal val isWifi = MutableStateFlow(false)
    /**
     * Entries are appended in onAvailable and pruned in removeNetwork; the last element is what
     * networkStateFlow falls back to.
     */
    internal val networks = mutableListOf<Network>()
    internal var vpnNetworks = mutableListOf<Network>()

    fun initialize(context: Context) {
        Timber.d("init")
        // Repeat calls return here, so the callbacks are registered only once.
        if (connectivityManager != null) return
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) as ConnectivityManager

        // NetworkRequest.Builder adds NOT_VPN by default, so removing it is what lets VPN networks
        // match this request.
        val networkRequestBuilder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
        }

        // From API 23 the request requires internet capability; on earlier versions it requires an
        // unrestricted network instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }

        val generalNetworkRequest = networkRequestBuilder.build()
        val networkCallback = networkCallback()


        // This separate request is limited to VPN transport and feeds vpnStateFlow independently
        // of the general list.
        val vpnNetworksRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vpnNetworksRequest.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            vpnNetworksRequest.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }

        val vpnRequest = vpnNetworksRequest.build()
        val vpnTransportCallback = vpnCallback()

        connectivityManager?.registerNetworkCallback(generalNetworkRequest, networkCallback)
        connectivityManager?.registerNetworkCallback(vpnRequest, vpnTransportCallback)
    }

    /**
     * Returns the StateFlow itself, so collectors receive the current value immediately and then
     * every change.
     */
    fun observeNetworkStateFlow(): Flow<Network?> = if (connectivityManager != null) {
        networkStateFlow
    } else {
        throw IllegalAccessError("NetworkHelper is not initialized")
    }

    fun observeBoolNetworkStateFlow(): Flow<Boolean> = if (connectivityManager != null) {
        booleanNetworkStateFlow
    } else {
        throw IllegalAccessError("NetworkHelper is not initialized")
    }

    @Deprecated("Use networkStateFlow")
    fun mediatorNetworkLiveData(): LiveData<Network?> {
        return if (connectivityManager != null) {
            networkStateFlow.asLiveData()
        } else {
            throw IllegalAccessError("NetworkHelper is not initialized")
        }
    }

    fun vpnStateFlow(): Flow<Network?> = if (connectivityManager != null) {
        vpnStateFlow
    } else {
        throw IllegalAccessError("NetworkHelper is not initialized")
    }

    /**
     * NetworkCallbackMethods for getting network state
     */
    private fun vpnCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // Appends, so the newest VPN becomes the current value and older ones stay as
                // fallbacks.
                vpnNetworks.add(network)
                vpnStateFlow.value = network
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                removeVpnNetwork(network)
                // Falls back to the most recently added VPN still tracked; with [a, b] and b lost,
                // the flow becomes a.
                vpnStateFlow.value = vpnNetworks.lastOrNull()
            }
        }
    }

    private fun networkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            /**
             * Guards the append to networks in onAvailable.
             */
            val synchronizer = Any()
            /**
             * Holds the handle of the last network seen with Wi-Fi transport; onLost uses it to
             * decide whether isWifi clears.
             */
            var networkHandle: Long = 0L
            override fun onLost(network: Network) {
                super.onLost(network)
                // Network.networkHandle exists from API 23, so removal and the Wi-Fi check run
                // only from that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    removeNetwork(network)
                }

                // The flag drops only after every tracked network is gone; losing one of two
                // networks keeps it true.
                if (booleanNetworkStateFlow.value && networks.size == 0) {
                    Timber.d("lostConnection")
                    booleanNetworkStateFlow.value = false
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (networkHandle == network.networkHandle) {
                        isWifi.value = false
                    }
                }

                // After a loss, the current network becomes the last remaining tracked one, or
                // null.
                if (networks.size > 0) {
                    networkStateFlow.value = networks[networks.size - 1]
                } else {
                    networkStateFlow.value = null
                }
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                synchronized(synchronizer) {
                    networks.add(network)
                }
                // The flag only changes here while it is false, and it takes its value from the
                // active network rather than from `network`. If that network is not yet validated,
                // the flag stays false until onCapabilitiesChanged finds it validated.
                if (!booleanNetworkStateFlow.value) {
                    Timber.d("availableConnection")
                    booleanNetworkStateFlow.value = isNetworkConnected()
                }
                networkStateFlow.value = network
            }

            /**
             * The connected flag again only moves from false to true here, and it uses the active
             * network's classification rather than this network's.
             */
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                Timber.d("onCapabilities changed: ${isNetworkConnected()}")
                if (!booleanNetworkStateFlow.value) {
                    booleanNetworkStateFlow.value = isNetworkConnected()
                }
                // From API 23, isWifi becomes true only if this Wi-Fi network is already in
                // networks, matched by handle; below that, any Wi-Fi transport sets it.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        networkHandle = network.networkHandle
                        if (networks.isNotEmpty()) {
                            for (net in networks) {
                                if (net != null) {
                                    if (net.networkHandle == networkHandle) {
                                        isWifi.value = true
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        isWifi.value = true
                    }
                }
                // The network whose capabilities changed becomes current, even if another network
                // was reported available later.
                networkStateFlow.value = network
            }
        }
    }

    /**
     * Returns true for every type except NONE, VPN variants included, and throws like
     * getNetworkType before initialize.
     */
    fun isNetworkConnected(): Boolean {
        return getNetworkType() != NetworkType.NONE
    }

    fun getNetworkType(): NetworkType {
        return if (connectivityManager != null) {
            // Below API 29 the legacy NetworkInfo is tried first. A connected result returns here,
            // with WiMAX reported as WIFI and a VPN as VPN.UNDETERMINED; otherwise control falls
            // through to the capability check on API 23 and up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val activeNetwork = connectivityManager?.activeNetworkInfo
                if (activeNetwork != null && activeNetwork.isConnected) {
                    return when (activeNetwork.type) {
                        ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                        ConnectivityManager.TYPE_WIMAX -> NetworkType.WIFI
                        ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                        ConnectivityManager.TYPE_VPN -> NetworkType.VPN.UNDETERMINED
                        else -> NetworkType.NONE
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager?.activeNetwork
                if (activeNetwork != null) {
                    val capabilities: NetworkCapabilities? =
                        connectivityManager?.getNetworkCapabilities(activeNetwork)

                    // The active network counts only if it runs over cellular or Wi-Fi and is
                    // internet-capable, validated and unrestricted. For example, a Wi-Fi network
                    // that is not yet validated yields NONE.
                    val networkTransportCapability =
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true || capabilities?.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) == true

                    val internetUsageCapability =
                        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)

                    if (networkTransportCapability && internetUsageCapability) {
                        // A VPN is refined by its underlying transport: VPN plus Wi-Fi gives
                        // VPN.WIFI, and VPN plus cellular gives VPN.MOBILE.
                        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                return NetworkType.VPN.WIFI
                            }
                            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                return NetworkType.VPN.MOBILE
                            }
                            return NetworkType.VPN.UNDETERMINED
                        } else {
                            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                                return NetworkType.WIFI
                            }
                            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                                return NetworkType.MOBILE
                            }
                        }
                    } else {
                        return NetworkType.NONE
                    }
                }
            }
            // Reached when there is no active network, and below API 23 whenever the legacy info
            // did not return a type.
            NetworkType.NONE
        } else {
            throw IllegalAccessError("NetworkHelper is not initialized")
        }
    }

    /**
     * Before removing the lost network, this also drops every entry whose handle matches a tracked
     * VPN. For example, with networks [wifi 100, vpn 200] and vpnNetworks [vpn 200], losing 100
     * leaves networks empty.
     */
    internal fun removeNetwork(network: Network?) {
        if (network == null) return
        networks.removeAll { net ->
            vpnNetworks.forEach { vpn ->
                if (vpn.networkHandle == net.networkHandle) {
                    return@removeAll true
                }
            }
            return@removeAll false
        }
        // Removes every entry carrying the lost handle, duplicates included.
        val iterator = networks.iterator()
        while (iterator.hasNext()) {
            val net = iterator.next()
            if (net.networkHandle == network.networkHandle) {
                iterator.remove()
            }
        }
    }

    /**
     * Removes every VPN entry with a matching handle, duplicates included.
     */
    internal fun removeVpnNetwork(vpnNetwork: Network?) {
        if (vpnNetwork == null) return
        val iterator = vpnNetworks.iterator()
        while (iterator.hasNext()) {
            val net = iterator.next()
            if (net.networkHandle == vpnNetwork.networkHandle) {
                iterator.remove()
            }
        }
    }
}
