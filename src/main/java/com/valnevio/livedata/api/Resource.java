package com.valnevio.livedata.api;

/**
 * A value with its load state (loading, success or error) and, for values read from the disk
 * cache, the time they were stored. The re-wrap factories keep the data and time of the resource
 * they are given, so a cached value keeps its age.
 */
public class Resource<T> {

    private enum Status {SUCCESS, ERROR, LOADING}

    private final Status status;

    public final T data;

    public final String message;

    public final Long timeStamp;

    private Resource(Status status, T data, String message, Long timeStamp) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.timeStamp = timeStamp;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> success(T data, Long timeStamp) {
        return new Resource<>(Status.SUCCESS, data, null, timeStamp);
    }

    public static <T> Resource<T> success(Resource<T> resource) {
        return rewrap(Status.SUCCESS, null, resource);
    }

    public static <T> Resource<T> loading(Resource<T> resource) {
        return rewrap(Status.LOADING, null, resource);
    }

    public static <T> Resource<T> error() {
        return new Resource<>(Status.ERROR, null, null, null);
    }

    public static <T> Resource<T> error(String message, Resource<T> resource) {
        return rewrap(Status.ERROR, message, resource);
    }

    private static <T> Resource<T> rewrap(Status status, String message, Resource<T> resource) {
        return resource == null
                ? new Resource<>(status, null, message, null)
                : new Resource<>(status, resource.data, message, resource.timeStamp);
    }

    /**
     * True once the load has ended, with or without success.
     */
    public boolean isFinished() {
        return status != Status.LOADING;
    }

    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    /**
     * True when the load succeeded and holds data.
     */
    public boolean isReady() {
        return status == Status.SUCCESS && data != null;
    }
}
