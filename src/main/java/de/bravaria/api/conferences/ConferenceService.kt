/*
 * Declares the Retrofit HTTP endpoints for conferences, returning RxJava types so each request
 * runs when subscribed. Every endpoint except the configuration request sits under a user's
 * managedConferences path, with the user id and conference id filled into the URL.
 */
package de.bravaria.api.conferences

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Suppress("UnnecessaryAbstractClass")
interface ConferenceService {
    @GET("conferenceConfiguration")
    fun getConferenceDefaults(@Query("localeId") localeId: String): Single<ConferenceDefaults>

    @GET("users/{userId}/managedConferences/{id}")
    fun getConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int): Single<Conference>

    /**
     * ConferenceManagerImpl passes page numbers from 0, PAGE_SIZE and startTime descending here.
     */
    @GET("users/{userId}/managedConferences")
    fun getConferences(@Path("userId") userId: Int,
                       @Query("page") page: Int,
                       @Query("pagesize") pagesize: Int,
                       @Query("sort") sortFieldName: String,
                       @Query("sortdirection") sortDirection: String
    ) : Single<List<ConferenceSummary>>

    @POST("users/{userId}/managedConferences")
    fun createNewConference(@Path("userId") userId: Int, @Body conference: Conference) : Completable

    @PUT("users/{userId}/managedConferences/{id}")
    fun updateConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int, @Body conference: Conference) : Completable

    /**
     * Starting is a PUT with no body on the conference's start sub-path.
     */
    @PUT("users/{userId}/managedConferences/{id}/start")
    fun startConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int) : Completable

    @DELETE("users/{userId}/managedConferences/{id}")
    fun deleteConference(@Path("userId") userId: Int, @Path("id") conferenceId: Int) : Completable

    /**
     * Values for the sort and sortdirection query parameters of getConferences.
     */
    companion object {
        const val SORT_FIELD_CONFERENCE_ID = "conferenceId"
        const val SORT_FIELD_NAME = "name"
        const val SORT_FIELD_STARTTIME = "startTime"

        const val SORT_DIRECTION_ASC = "ASC"
        const val SORT_DIRECTION_DESC = "DESC"
    }
}
