package com.valnevio.livedata.tools;

/**
 * The live-data SDK's executors: the home page's disk, network and main-thread executors.
 */
public class AppExecutors extends com.android.airfind.browsersdk.home.repository.AppExecutors {
}
