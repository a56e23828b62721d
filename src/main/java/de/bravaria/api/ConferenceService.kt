/*
 * Declares the HTTP endpoints for a user's managed conferences as a Retrofit interface, whose
 * implementation Retrofit builds at runtime. Every call except the defaults lookup is keyed by the
 * numeric user id in the path. Reads return a Single carrying parsed models, while writes return a
 * Completable that only signals success or failure. The companion strings are the sort field and
 * direction values to pass to getConferences.
 */
package de.bravaria.api

import de.bravaria.api.models.Conference
import de.bravaria.api.models.ConferenceDefaults
import de.bravaria.api.models.ConferenceSummary
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ConferenceService {

    /**
     * Page and pagesize pick a slice of the list, and sort and sortdirection take the SORT_FIELD_
     * and SORT_DIRECTION_ strings below; all four go out as query parameters.
     */
    @GET("users/{userId}/managedConferences")
    fun getConferences(@Path("userId") userId: Int, @Query("page") page: Int,
                       @Query("pagesize") pagesize: Int, @Query("sort") sortFieldName: String,
                       @Query("sortdirection") sortDirection: String): Single<List<ConferenceSummary>>

    @GET("users/{userId}/managedConferences/{id}")
    fun getConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int): Single<Conference>

    /**
     * Defaults are looked up by locale id alone, so no user id is sent.
     */
    @GET("conferenceConfiguration/defaults")
    fun getConferenceDefaults(@Query("localeId") localeId: String): Single<ConferenceDefaults>

    /**
     * Creation posts to the collection path without an id, whereas update, start and delete
     * address one conference by id in the path.
     */
    @POST("users/{userId}/managedConferences")
    fun createNewConference(@Path("userId") userId: Int, @Body conference: Conference): Completable

    @PUT("users/{userId}/managedConferences/{id}")
    fun updateConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int,
                         @Body conference: Conference): Completable

    @PUT("users/{userId}/managedConferences/{id}")
    fun startConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int): Completable

    @DELETE("users/{userId}/managedConferences/{id}")
    fun deleteConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int): Completable

    companion object {
        const val SORT_FIELD_NAME = "name"
        const val SORT_FIELD_CONFERENCE_ID = "conferenceId"
        const val SORT_FIELD_STARTTIME = "startTime"

        const val SORT_DIRECTION_ASC = "ASC"
        const val SORT_DIRECTION_DESC = "DESC"
    }
}
