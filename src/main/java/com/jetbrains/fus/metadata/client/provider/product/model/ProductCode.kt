package com.jetbrains.fus.metadata.client.provider.product.model

/**
 * Mirrors [Product] without releases; families defaults to empty, while segments stay null when
 * absent.
 */
data class ProductCode(
  val code: String,
  val name: String,
  val recorders: Set<String>,
  val defaultRecorder: String,
  val families: Set<String> = emptySet(),
  val segments: Set<Segment>? = null,
  val defaultSegmentId: String? = null,
  val productDataAvailability: String? = null,
  /**
   * Further codes the product is known by, besides [code].
   */
  val alternativeCodes: Set<String> = emptySet()
)
