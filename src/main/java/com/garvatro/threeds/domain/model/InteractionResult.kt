/*
 * Models an outcome as either a Success value or a Failure error.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

sealed class InteractionResult<T, E> {
    @Suppress("UNCHECKED_CAST")
    fun getFailureValue(): E = if (this is Failure<*>) {
        error as E
    } else {
        error(Application.decodeString(""))
    }

    data class Success<T>(val value: T) : InteractionResult<T, Nothing>()
    data class Failure<E>(val error: E) : InteractionResult<Nothing, E>()

    val isSuccess get() = this is Success<*>

    val isFailure get() = this is Failure<*>

    @Suppress("UNCHECKED_CAST")
    fun getSuccessValue(): T = if (this is Success<*>) value as T else error(Application.decodeString(""))
}
