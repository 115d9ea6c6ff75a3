package com.valnevio.api.model;

/**
 * The envelope of the notification backend's bodies, both ways: {"data": ...}.
 */
public class ApiData<T> {

  private final T data;

  public ApiData(final T data) {
    this.data = data;
  }

  public static <T> ApiData<T> create(final T data) {
    return new ApiData<>(data);
  }

  public T getData() {
    return data;
  }
}
