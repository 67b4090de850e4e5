/*
 * Outcome carried in Resource: SUCCESS with data, ERROR with a message.
 */
package com.example.apielib.utils

enum class Status {
    SUCCESS,
    ERROR
}
