/*
 * Retrofit declaration of the wall.get call. Each argument is sent as the query parameter named in
 * its annotation, and the JSON body is parsed into VkResponse.
 */
package com.renravan.mirea.utils;

import com.renravan.mirea.model.vk.VkResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {
    @GET("wall.get")
    Call<VkResponse> getWall(@Query("owner_id") int ownerId, @Query("offset") int offset, @Query("count") int count,
                             @Query("filter") String filter, @Query("extended") String extended,
                             @Query("access_token") String accessToken, @Query("v") double version);
}
