/*
 * GETs any full URL through Retrofit and emits the raw response with a string body.
 */
package net.pridetia.floating.data

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ContentApi {
    @GET
    fun getContents(@Url url: String): Observable<Response<String>>
}
