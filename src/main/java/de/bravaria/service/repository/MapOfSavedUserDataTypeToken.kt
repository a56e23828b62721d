/*
 * A Gson type token for HashMap<String, SavedUserData>, so parsed maps keep both their key and
 * value types.
 */
package de.bravaria.service.repository

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class MapOfSavedUserDataTypeToken internal constructor() : TypeToken<HashMap<String, SavedUserData>>()
