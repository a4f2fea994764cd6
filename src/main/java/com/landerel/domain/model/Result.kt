package com.landerel.domain.model

/**
 * Outcome of a repository call. Error and Loading are Result<Nothing>, so they fit any Result<T>.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val message: String, val exception: Throwable? = null) : Result<Nothing>()

    object Loading : Result<Nothing>()

    companion object {
        fun <T> success(data: T): Result<T> = Success(data)

        fun error(message: String, exception: Throwable? = null): Result<Nothing> = Error(message, exception)
    }
}
