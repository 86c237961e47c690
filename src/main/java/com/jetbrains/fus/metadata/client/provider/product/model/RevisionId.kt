/*
 * Models a revision as a list of integers parsed from dotted text, such as 1.2.3, and orders
 * revisions part by part. Comparison walks both lists in step and keeps the first nonzero result.
 * If the shared prefix is equal, it falls back to the part count. Equality reuses that comparison
 * after checking the sizes match. Jackson reads and writes it through the classes named in the
 * annotations.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import kotlin.math.pow

@JsonSerialize(using = BuildNumberSerializer::class)
@JsonDeserialize(using = BuildNumberDeserializer::class)
data class RevisionId(val parts: List<Int>) : Comparable<RevisionId> {
    constructor(vararg parts: Int) : this(parts.toList())

    override fun toString(): String {
        return java.lang.String.join(".", parts.map { it.toString() })
    }

    override fun compareTo(other: RevisionId): Int {
        val firstDifference = parts.zip(other.parts)
          .map { it.first.compareTo(it.second) }
          .fold(0) { acc, i -> if (acc == 0) i else acc }
        // With an equal prefix the longer list is greater, so 1.2 sorts before 1.2.0.
        return if (firstDifference != 0) firstDifference else parts.size.compareTo(other.parts.size)
    }

    override fun hashCode(): Int {
        // Weights each part by ten to the power of its index, so 1.2 hashes from 1 + 2*10 = 21.
        return parts.foldIndexed(0L) { index, acc, i -> acc + i.toLong() * 10.0.pow(index).toLong() }.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is RevisionId) {
            if (parts.size != other.parts.size) return false
            return compareTo(other) == 0
        }
        return false
    }

    companion object {
        fun valueOfOrNull(number: String): RevisionId? {
            // A piece that is not an integer, as in 1.x, returns null from the whole function.
            val parts = number.split(".").map { it.toIntOrNull() ?: return null }
            return if (parts.isNotEmpty()) RevisionId(parts) else null
        }

        operator fun invoke(number: String): RevisionId {
            return valueOfOrNull(number) ?: throw IllegalArgumentException("String '$number' must be a dot separated list of integers")
        }
    }
}
