package com.alrilor.android.ui.extension

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Reads a [Parcelable] of the given class, or null when the key holds none.
 */
fun <T : Parcelable> Bundle.getParcelableArgs(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
