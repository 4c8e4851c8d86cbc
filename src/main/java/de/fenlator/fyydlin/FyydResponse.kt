package de.fenlator.fyydlin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer of fyyd's podcast search. */
@Serializable
class FyydResponse(val status: Int = 0, val msg: String = "", val data: List<SearchHit> = emptyList())

/** A podcast that fyyd found. */
@Serializable
class SearchHit(
    val title: String,
    @SerialName("xmlURL") val xmlUrl: String,
    @SerialName("imgURL") val imageUrl: String? = null,
    val author: String? = null,
)
