/*
 * Gives Gson a lowercase-name string adapter for each enum type and returns null for other types,
 * so Gson uses its own adapters for them. For each enum it builds the read and write tables once
 * and wraps them in LowerCaseEnumTypeAdapter.
 */
package com.garvatro.sessions.data.network

import com.garvatro.threeds.Application
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

internal class SessionsTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType.isEnum) {
            val rawType = type.rawType
            val constants = rawType.enumConstants
                ?: throw IllegalStateException(Application.decodeString(""))
            val nameToConstant = HashMap<String, Any>()
            val constantToName = HashMap<Any, String>()

            for (constant in constants) {
                val name = constant?.toString()
                    ?: throw IllegalStateException(Application.decodeString(""))
                var annotation: SerializedName? = null
                try {
                    // The field is looked up by the constant's toString, so an enum that overrides
                    // toString may find no field and continue with no annotation.
                    annotation = rawType.getField(name).getAnnotation(SerializedName::class.java)
                } catch (e: NoSuchFieldException) {
                }

                val lowerCaseName: String
                if (annotation == null) {
                    nameToConstant[name] = constant
                    lowerCaseName = name.lowercase()
                } else {
                    // An annotated value is used exactly as written, not lowercased, and alternate
                    // names are added for reading only.
                    lowerCaseName = annotation.value
                    for (alternate in annotation.alternate) {
                        nameToConstant[alternate] = constant
                    }
                }
                // For example, an unannotated constant ACTIVE reads from both "ACTIVE" and
                // "active" and is always written as "active".
                nameToConstant[lowerCaseName] = constant
                constantToName[constant] = lowerCaseName
            }
            return LowerCaseEnumTypeAdapter(nameToConstant, constantToName) as TypeAdapter<T>
        } else {
            return null

        }
    }
}
