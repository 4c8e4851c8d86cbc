package de.fenlator.fyydlin;

import reactive.FyydCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FyydService {
    /**
     * Both values become query parameters. Retrofit leaves a null count out of the URL.
     */
    @GET("search/podcast")
    FyydCall<Object> searchPodcasts(@Query("term") String term, @Query("count") Integer count);
}
