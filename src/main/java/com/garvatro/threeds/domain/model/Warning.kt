/*
 * Defines a closed set of seven warning kinds, each a singleton holding an id, a message and a
 * severity. The id and message strings come from Application.decodeString when each object is
 * first accessed. Because the class is sealed, a when over Warning can cover every case without an
 * else branch.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.Application

sealed class Warning(
    val id: String,
    val message: String,
    val severity: Severity
) {
    internal object DeviceRooted : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.HIGH
    )

    internal object IntegrityTampered : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.HIGH
    )

    internal object EmulatorUsed : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.HIGH
    )

    /**
     * Debugger attachment is the only MEDIUM-severity warning; the device, integrity and OS checks
     * above and below are HIGH.
     */
    internal object DebuggerAttached : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.MEDIUM
    )

    internal object OsVersionNotSupported : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.HIGH
    )

    /**
     * The two app URL warnings are the only LOW-severity ones.
     */
    internal object AppUrlTooLong : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.LOW
    )

    internal object AppUrlNotValid : Warning(
        id = Application.decodeString(""),
        message = Application.decodeString(""),
        severity = Severity.LOW
    )
}
