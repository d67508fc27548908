package net.pridetia.floating.data

import l.a.b0
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ContentApi {
    @GET
    fun getContents(@Url url: String): b0<Response<String>>
}
