/*
 * Wraps one private SharedPreferences file, named by VariableBag.PREF_NAME, with typed getters and
 * setters for login state, user and chat ids, FCM token and language, plus generic key-value, Gson
 * object and org.json helpers. Most writes go through the shared editor created in init, while
 * setObject and setJSONPref open a fresh editor each time. Most setters use commit, which writes
 * synchronously. setCurrentLanguage, removePref, setObject and setJSONPref use apply, which
 * returns before the disk write. Readers fall back to defaults such as "", "0", "eng", 0 or false
 * when a key is absent.
 */
package com.dalredex.service_provider.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PreferenceManager(context: Context) {

    /**
     * Editor shared by most setters. removePref replaces it with a new one, so later writes go
     * through that replacement.
     */
    private var mEditor: SharedPreferences.Editor
    private var mSharedPreferences: SharedPreferences = context.getSharedPreferences(VariableBag.PREF_NAME, Context.MODE_PRIVATE)


    init {
        mEditor = mSharedPreferences.edit()
    }

    /**
     * Wipes every key in this preferences file, including login session and ids, and writes
     * synchronously.
     */
    fun clearPreferences() {
        mEditor.clear()
        mEditor.commit()
    }

    /**
     * Re-reads the preferences file from the given context and replaces both fields before
     * removing the key.
     */
    fun removePref(context: Context, keyToRemove: String?) {
        this.mSharedPreferences = context.getSharedPreferences(VariableBag.PREF_NAME, Context.MODE_PRIVATE)
        mEditor = mSharedPreferences.edit()
        mEditor.remove(keyToRemove)
        mEditor.apply()
    }

    // Property forms of the get/set pairs below, for callers that use property syntax.
    var registeredUserId: String?
        @JvmName("registeredUserIdProperty") get() = getRegisteredUserId()
        /**
         * Each accessor is renamed with JvmName because the property's default JVM getter and
         * setter names would clash with the explicit get/set methods of the same name.
         */
        @JvmName("registeredUserIdProperty") set(value) = setRegisteredUserId(value)
    var chatUserId: String?
        @JvmName("chatUserIdProperty") get() = getChatUserId()
        @JvmName("chatUserIdProperty") set(value) = setChatUserId(value)
    var currentLanguage: String?
        @JvmName("currentLanguageProperty") get() = getCurrentLanguage()
        /**
         * The property is typed String?, but this getter always receives a non-null String from
         * getCurrentLanguage.
         */
        @JvmName("currentLanguageProperty") set(value) = setCurrentLanguage(value)

    fun getRegisteredUserId(): String? {
        return mSharedPreferences.getString(VariableBag.USER_ID, "")
    }

    fun setRegisteredUserId(strUserId: String?) {
        mEditor.putString(VariableBag.USER_ID, strUserId).commit()
    }

    fun getFCMToken(): String? {
        return mSharedPreferences.getString(VariableBag.FCM_TOKEN, "")
    }

    fun setFCMToken(fcmToken: String?) {
        mEditor.putString(VariableBag.FCM_TOKEN, fcmToken).commit()
    }

    fun setLoginSession(value: Boolean) {
        mEditor.putBoolean(VariableBag.LOGIN, value).commit()
    }

    fun setLangaugeLocale(value: Boolean) {
        mEditor.putBoolean(VariableBag.LocaleLang, value).commit()
    }

    fun setChatUserId(strUserId: String?) {
        mEditor.putString(VariableBag.USER_CHAT_ID, strUserId).commit()
    }

    fun setCurrentLanguage(language: String?) {
        mEditor.putString(VariableBag.PREF_LANG, language)
        mEditor.apply()
    }

    /**
     * Defaults to "eng" when no language is stored. toString turns the nullable platform result
     * into a non-null String.
     */
    fun getCurrentLanguage(): String {
        return mSharedPreferences.getString(VariableBag.PREF_LANG, "eng").toString()
    }

    fun getChatUserId(): String? {
        // Defaults to "0", unlike the empty string used for the registered user id.
        return mSharedPreferences.getString(VariableBag.USER_CHAT_ID, "0")
    }

    fun getLoginSession(): Boolean {
        return mSharedPreferences.getBoolean(VariableBag.LOGIN, false)
    }

    fun getLocalelang(): Boolean {
        return mSharedPreferences.getBoolean(VariableBag.LocaleLang, false)
    }

    fun setKeyValueString(key: String?, value: String?) {
        mEditor.putString(key, value).commit()
    }

    fun setKeyValueInt(key: String?, value: Int) {
        mEditor.putInt(key, value).commit()
    }

    /**
     * Returns the value written, not commit's success flag, so a caller can store and use the
     * value in one expression.
     */
    fun setKeyValueBoolean(key: String?, value: Boolean): Boolean {
        mEditor.putBoolean(key, value).commit()
        return value
    }

    fun getKeyValueString(key: String?): String? {
        return mSharedPreferences.getString(key, "")
    }

    fun getKeyValueInt(key: String?): Int {
        return mSharedPreferences.getInt(key, 0)
    }

    fun getKeyValueBoolean(key: String?): Boolean {
        return mSharedPreferences.getBoolean(key, false)
    }

    /**
     * Serializes any object with Gson into a JSON string stored under the key. Read it back with
     * getObject and the matching class.
     */
    fun setObject(key: String?, `object`: Any?) {
        val obj = Gson().toJson(`object`)
        Log.e("**** Json Object - ", obj);
        mSharedPreferences.edit().putString(key, obj).apply()
    }

    /**
     * Any exception from Gson while parsing is printed and turned into a null result.
     */
    fun <GenericClass> getObject(key: String?, `object`: Class<GenericClass>?): GenericClass? {
        try {
            return Gson().fromJson(
                mSharedPreferences.getString(key, ""),
                `object`
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun setJSONPref(key: String?, json: String?) {
        mSharedPreferences.edit().putString(key, json).apply()
    }

    fun getJSONObject(key: String?): JSONObject? {
        try {
            // An absent key yields "", which JSONObject rejects with JSONException, so a missing
            // key returns null.
            return JSONObject(mSharedPreferences.getString(key, ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    fun getJSONArray(key: String?): JSONArray? {
        try {
            return JSONArray(mSharedPreferences.getString(key, ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads one string field from a stored JSON object. A missing object, a missing field or a
     * null objKey all give "".
     */
    fun getJSONKeyString(objKey: String?, stringKey: String?): String {
        val obj = getJSONObject(objKey)
        var value = ""
        if (objKey != null) {
            try {
                value = obj?.getString(stringKey) ?: ""
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return value
    }
}
