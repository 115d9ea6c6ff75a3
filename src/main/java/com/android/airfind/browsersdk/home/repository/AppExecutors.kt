/*
 * Groups executors for disk, network and main-thread work, so callers choose a thread by the kind
 * of task. The no-argument constructor builds the defaults, and the shared lazy instance uses
 * them.
 */
package com.android.airfind.browsersdk.home.repository

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class AppExecutors(
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {
    /**
     * Disk tasks run one at a time on a single thread, while network tasks share a pool of
     * THREAD_COUNT threads.
     */
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(THREAD_COUNT),
        MainThreadExecutor()
    )

    fun diskIO(): Executor {
        return diskIO
    }

    fun networkIO(): Executor {
        return networkIO
    }

    fun mainThread(): Executor {
        return mainThread
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        /**
         * Posts to the main looper's queue, so the command runs later even when execute is called
         * on the main thread.
         */
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {
        private const val THREAD_COUNT = 3
        val instance: AppExecutors by lazy { AppExecutors() }
    }
}
