package com.valnevio.livedata.api;

import com.valnevio.livedata.tools.Logger;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of one API call: the parsed body on a 2xx answer, otherwise an error message (the
 * error body, the HTTP message or the failure's message).
 */
public class ApiResponse<T> {

    private static final String TAG = "ApiResponse";

    private final int code;

    public final T body;

    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
            if (message == null || message.trim().isEmpty()) {
                message = response.message();
            }
            body = null;
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
