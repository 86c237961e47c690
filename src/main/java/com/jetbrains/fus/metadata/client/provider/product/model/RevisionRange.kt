/*
 * Describes an inclusive range of revisions whose end may be null, meaning unbounded. Construction
 * rejects a start that compares greater than the end, and membership checks both bounds through
 * RevisionId ordering.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

data class RevisionRange(val start: RevisionId, val end: RevisionId? = null) {
    constructor(start: String, end: String? = null) : this(RevisionId(start), end?.let { RevisionId(it) })
    init {
        if (end != null && start > end) {
            throw IllegalArgumentException("The start of a build range should be less of equal to the range end. Provided values: ${this}")
        }
    }

    override fun toString(): String {
        return "[${start}, ${end}]"
    }

    operator fun contains(value: RevisionId): Boolean {
        // Both bounds are inclusive, so 2.0 is in [1.0, 2.0] but 2.0.1 is not, because the longer
        // list compares greater.
        return value >= start && (end == null || value <= end)
    }

    override fun hashCode(): Int {
        return start.hashCode() * 31 + (end?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RevisionRange && start == other.start && end == other.end
    }
}
