/*
 * Records HashMap<String, SavedUserData> as a type object, so Gson can deserialize that generic
 * type despite erasure.
 */
package de.bravaria.shared.service.repository

import com.google.gson.reflect.TypeToken

import java.util.HashMap

internal class MapOfSavedUserDataTypeToken : TypeToken<HashMap<String, SavedUserData>>()
