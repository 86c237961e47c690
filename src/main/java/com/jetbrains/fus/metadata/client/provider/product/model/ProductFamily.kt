package com.jetbrains.fus.metadata.client.provider.product.model

data class ProductFamily(
  val code: String,
  val name: String,
  val recorders: Set<String>,
  val defaultRecorder: String? = null,
  val segments: Set<Segment>? = null,
  val defaultSegmentId: String? = null,
) {
  /**
   * Kotlin assert runs only with JVM assertions enabled; it then requires one of the segments to
   * have the id defaultSegmentId whenever that is set.
   */
  init {
    if (defaultSegmentId != null) {
      assert(segments?.any { it.id == defaultSegmentId } == true)
    }
  }
}
