/*
 * Retrofit call that searches podcasts by term and result count, emitting one FyydResponse.
 */
package de.fenlator.fyydlin;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FyydService {
    @GET("search/podcast")
    Single<FyydResponse> searchPodcasts(@Query("term") String term, @Query("count") Integer count);
}
