package com.example.apielib.utils

/**
 * A loaded value with its outcome: data on SUCCESS, the error text on ERROR.
 */
class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        /**
         * success leaves message null; error leaves data null.
         */
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String): Resource<T> = Resource(Status.ERROR, null, message)
    }
}
