package com.android.valnevio.browsersdk.util.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

/**
 * Debounces the [LiveData] by [time] in [unit], meaning updates that occur before the timeout has expired are omitted in favor of the latter.
 * A main-looper [Handler] is used as the timer mechanism.
 */
fun <X> LiveData<X>.debounce(unit: TimeUnit = TimeUnit.SECONDS, time: Long = 1): LiveData<X> {
    val data = MediatorLiveData<X>()
    // Main looper because the runnable sets MediatorLiveData.value, which must run on the main
    // thread.
    val handler = Handler(Looper.getMainLooper())
    // Reads the receiver's current value when the timer fires, so the latest update is emitted,
    // not the one that scheduled it.
    val updateRunnable = Runnable {
        data.value = value
    }
    data.addSource(this) {
        // Each update cancels the pending post and restarts the timer; with the default 1 second,
        // updates at 0, 400 and 900 ms yield one emission at 1900 ms.
        handler.removeCallbacks(updateRunnable)
        handler.postDelayed(updateRunnable, unit.toMillis(time))
    }
    return data
}

/**
 * Takes the latest value from both [LiveData] inputs, and performs a specified [combine] transformation on the two values.
 * The result is set on a [MediatorLiveData], which is output as the [LiveData] return type.
 */
fun <A, B, R> LiveData<A>.combineLatest(
    second: LiveData<B>,
    combine: (A, B) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()
    // Both slots start null, so nothing is emitted until each source has delivered a non-null
    // value; a later null pauses output and keeps the last result.
    val firstValueWrapper = AtomicReference<A>()
    val secondValueWrapper = AtomicReference<B>()
    val safeCombine = {
        val firstValue = firstValueWrapper.get()
        val secondValue = secondValueWrapper.get()
        Timber.d("CombineLatest: firstValue: $firstValue, secondValue: $secondValue")
        if (firstValue != null && secondValue != null) {
            // Fires on every source update once both are present, even if the combined result is
            // unchanged.
            data.value = combine(firstValue, secondValue)
        }
    }
    data.addSource(this) {
        Timber.d("CombineLatest: First: $it")
        firstValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(second) {
        Timber.d("CombineLatest: Second: $it")
        secondValueWrapper.set(it)
        safeCombine()
    }
    return data
}

/**
 * Takes the latest values from all three [LiveData] inputs, and performs a specified [combine] transformation on the three values.
 * The result is set on a [MediatorLiveData], which is output as the [LiveData] return type.
 */
fun <A, B, C, R> LiveData<A>.combineLatest(
    second: LiveData<B>,
    third: LiveData<C>,
    combine: (A,B,C) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()
    val firstValueWrapper = AtomicReference<A>()
    val secondValueWrapper  = AtomicReference<B>()
    val thirdValueWrapper  = AtomicReference<C>()
    // Same rule as the two-source version: all three latest values must be non-null.
    val safeCombine = {
        val fValue = firstValueWrapper.get()
        val sValue = secondValueWrapper.get()
        val tValue = thirdValueWrapper.get()
        if (fValue != null && sValue != null && tValue != null) {
            data.value = combine(fValue,sValue,tValue)
        }
    }
    data.addSource(this) {
        firstValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(second) {
        secondValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(third) {
        thirdValueWrapper.set(it)
        safeCombine()
    }
    return data
}

/**
 * Takes the latest values from all four [LiveData] inputs, and performs a specified [combine] transformation on the four values.
 * The result is set on a [MediatorLiveData], which is output as the [LiveData] return type.
 */
fun <A, B, C, D, R> LiveData<A>.combineLatest(
    second: LiveData<B>,
    third: LiveData<C>,
    fourth: LiveData<D>,
    combine: (A,B,C,D) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()
    val firstValueWrapper = AtomicReference<A>()
    val secondValueWrapper  = AtomicReference<B>()
    val thirdValueWrapper  = AtomicReference<C>()
    val fourthValueWrapper = AtomicReference<D>()
    // Emits only when all four latest values are non-null.
    val safeCombine = {
        val fValue = firstValueWrapper.get()
        val sValue = secondValueWrapper.get()
        val tValue = thirdValueWrapper.get()
        val fourfValue = fourthValueWrapper.get()
        if (fValue != null && sValue != null && tValue != null && fourfValue != null) {
            data.value = combine(fValue,sValue,tValue, fourfValue)
        }
    }
    data.addSource(this) {
        firstValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(second) {
        secondValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(third) {
        thirdValueWrapper.set(it)
        safeCombine()
    }
    data.addSource(fourth) {
        fourthValueWrapper.set(it)
        safeCombine()
    }
    return data
}
