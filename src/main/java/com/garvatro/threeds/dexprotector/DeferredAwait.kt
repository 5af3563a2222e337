package com.garvatro.threeds.dexprotector

/**
 * Suspends until the holder's deferred value is completed and returns it.
 */
internal suspend fun awaitDeferred(holder: DexProtectorProtocol.DeferredHolder) = holder.deferred.await()
