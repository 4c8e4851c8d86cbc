/*
 * Merges podcast hits from several search sources into one list. search subscribes to each
 * source's Single with the same term and blocks on a latch sized to the number of sources. It then
 * flattens the lists held in the per-source slots, keeping source order. of supplies two sources:
 * the fyyd directory and the stored feeds.
 */
package de.fenlator.fyydlin

import io.bom.AppCallbacks
import io.reactivex.rxjava3.core.Single
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import podcast.callbacks.ResultDispatcher
import java.util.Collections
import java.util.concurrent.CountDownLatch

/** Asks every searcher at once and puts their podcasts together; one that fails adds none. */
class CombinedSearcher(private val searchers: List<(String) -> Single<List<SearchHit>>>) {
    fun search(term: String): Single<List<SearchHit>> = Single.fromCallable {
        // One slot per source, pre-filled with null so index i exists from the start; a slot still
        // null at the end adds no hits.
        val results = ArrayList<Any?>(Collections.nCopies(searchers.size, null))
        val latch = CountDownLatch(searchers.size)
        searchers.forEachIndexed { i, searcher ->
            searcher(term).subscribe(ResultDispatcher(results, i, latch), CallbackDispatcher(latch, 0))
        }
        latch.await()
        @Suppress("UNCHECKED_CAST")
        results.filterNotNull().flatMap { it as List<SearchHit> }
    }

    companion object {
        /** fyyd at [baseUrl], and the subscribed podcasts whose title holds the term. */
        fun of(baseUrl: String) = CombinedSearcher(
            listOf(
                { term -> FyydClient(baseUrl).searchPodcasts(term).map { it.data } },
                { term ->
                    Single.fromCallable {
                        LogUtil.loadFeeds().filter { AppCallbacks(1).matches(it.title ?: "", term) }
                            .map { SearchHit(it.title ?: "", it.downloadUrl, it.imageUrl) }
                    }
                },
            ),
        )
    }
}
