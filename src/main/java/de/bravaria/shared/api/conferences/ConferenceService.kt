/*
 * Declares the Retrofit endpoints for conference configuration and for the conferences managed by
 * one user, each returning an RxJava Single or Completable that sends the request when subscribed.
 */
package de.bravaria.shared.api.conferences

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
    @GET("conferenceConfiguration")
    fun getConferenceDefaults(@Query("localeId") localeId: String): Single<ConferenceDefaults>

    /**
     * Returns one page of summaries; the page, page size, sort field and direction go into the
     * query string, and the sort values come from the constants below.
     */
    @GET("users/{userId}/managedConferences")
    fun getConferences(@Path("userId") userId: Int,
                       @Query("page") page: Int,
                       @Query("pagesize") pagesize: Int,
                       @Query("sort") sortFieldName: String,
                       @Query("sortdirection") sortDirection: String): Single<List<ConferenceSummary>>

    /**
     * Fetches the full Conference, not the shorter ConferenceSummary that the list endpoint
     * returns.
     */
    @GET("users/{userId}/managedConferences/{id}")
    fun getConference(@Path("userId") userId: Int,
                      @Path("id") conferenceId: Int): Single<Conference>

    /**
     * Creates a conference from the serialized body; no id goes into the path, whereas
     * updateConference puts the id there.
     */
    @POST("users/{userId}/managedConferences")
    fun createNewConference(@Path("userId") userId: Int,
                            @Body conference: Conference): Completable

    @PUT("users/{userId}/managedConferences/{id}")
    fun updateConference(@Path("userId") userId: Int,
                         @Path("id") conferenceId: Int,
                         @Body conference: Conference): Completable

    @DELETE("users/{userId}/managedConferences/{id}")
    fun deleteConference(@Path("userId") userId: Int,
                         @Path("id") conferenceId: Int): Completable

    /**
     * Starting a conference is a PUT on the start subresource, sent with no body.
     */
    @PUT("users/{userId}/managedConferences/{id}/start")
    fun startConference(@Path("userId") userId: Int,
                        @Path("id") conferenceId: Int): Completable

    /**
     * Values for the sort and sortdirection query parameters of getConferences.
     */
    companion object {
        const val SORT_FIELD_CONFERENCE_ID = "conferenceId"
        const val SORT_FIELD_STARTTIME = "startTime"
        const val SORT_FIELD_NAME = "name"
        const val SORT_DIRECTION_ASC = "ASC"
        const val SORT_DIRECTION_DESC = "DESC"
    }
}
