package com.android.airfind.browsersdk.util

/**
 * Base for a companion that holds one instance built lazily by [creator] from the argument of
 * the first [getInstance] call; later arguments are ignored.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
}
