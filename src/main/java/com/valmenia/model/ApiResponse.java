/*
 * Gson-mapped response envelope holding a success flag, an optional error message, and a payload
 * typed by T.
 */
package com.valmenia.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("success")
    public boolean success;

    @SerializedName("error")
    public ApiError error;

    @SerializedName("data")
    public T data;

    public static class ApiError {
        @SerializedName("msg")
        public String message;

        @Override
        public String toString() {
            // A missing or null msg prints as fixed fallback text.
            return message != null ? message : "Unknown error";
        }
    }
}
