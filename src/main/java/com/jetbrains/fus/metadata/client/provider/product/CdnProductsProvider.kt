/*
 * Builds the Products model by joining three downloaded sources, each fetched by its own loader
 * and decoded by its own parser. The mapped metadata lists the products. For each one, its codes
 * are matched against feed entries first, and the fork list is consulted only when no feed entry
 * matches. Feed releases may be extended with releases copied from one product or from a family,
 * filtered by date and major version. Raw releases with a missing field or an unparsable date or
 * build are dropped rather than failing the load.
 */
package com.jetbrains.fus.metadata.client.provider.product

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.jetbrains.fus.metadata.client.provider.CdnFileLoader
import com.jetbrains.fus.metadata.client.provider.DataLoader
import com.jetbrains.fus.metadata.client.provider.DataParser
import com.jetbrains.fus.metadata.client.provider.product.model.Product
import com.jetbrains.fus.metadata.client.provider.product.model.Products
import com.jetbrains.fus.metadata.client.provider.product.model.Release
import com.jetbrains.fus.metadata.client.provider.product.model.RevisionId
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ContainerRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ProductAPRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ProductRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ReleaseRaw
import java.net.URL
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

/**
 * Nothing is cached: each get() downloads the three files again. The metadata file decides which
 * products there are; the products feed, else the fork file, gives their releases.
 */
class CdnProductsProvider(
  private val productsDataLoader: DataLoader,
  private val productsDataParser: DataParser<List<ProductAPRaw>>,
  private val forkDataLoader: DataLoader,
  private val forkDataParser: DataParser<List<ProductRaw>>,
  private val metadataDataLoader: DataLoader,
  private val metadataDataParser: DataParser<ContainerRaw>,
  private val metadataMapper: MetadataProductsMapper
) : ProductsProvider {

  override fun get(): Products {
    // The metadata is fetched and mapped before the feed and forks. A failure in any loader or
    // parser propagates, and no partial Products is returned.
    val metadata = metadataMapper.map(metadataDataParser.parse(metadataDataLoader.fetch()))
    val feed = productsDataParser.parse(productsDataLoader.fetch())
    val forks = forkDataParser.parse(forkDataLoader.fetch())

    // Only metadata products appear, in metadata order, even when the feed or forks list other
    // codes.
    val products = metadata.products.map { productCode ->
      val codes = productCode.alternativeCodes + productCode.code
      // The first feed entry whose code or any alternative code is in codes is used.
      val feedEntry = feed.firstOrNull { codes.meets(it.code, it.alternativeCodes) }
      // A matching feed entry wins even if it yields no usable releases; forks are then not
      // consulted.
      val releases = if (feedEntry != null) {
        feedReleases(feedEntry, feed)
      } else {
        // For example, metadata FK with alternative FK2 matches a fork listed only as FK2. With no
        // match anywhere, toReleases on null gives an empty list.
        forks.firstOrNull { codes.meets(it.code, it.alternativeCodes) }?.releases.toReleases()
      }
      Product(
        code = productCode.code,
        families = productCode.families,
        recorders = productCode.recorders,
        defaultRecorder = productCode.defaultRecorder,
        name = productCode.name,
        releases = releases,
        segments = productCode.segments,
        defaultSegmentId = productCode.defaultSegmentId,
        productDataAvailability = productCode.productDataAvailability,
        alternativeCodes = productCode.alternativeCodes
      )
    }
    // families and recorders come straight from the mapped metadata.
    return Products(products, metadata.families, metadata.recorders)
  }

  /**
   * The latest of the three sources' times, each asked by a request of its own.
   */
  override fun lastModified(): LocalDateTime {
    return maxOf(productsDataLoader.lastModified(), forkDataLoader.lastModified(), metadataDataLoader.lastModified())
  }

  /**
   * True when code is in the set or any alternative code is. A null code with null alternatives
   * gives false.
   */
  private fun Set<String>.meets(code: String?, alternativeCodes: Iterable<String>?): Boolean =
    code in this || alternativeCodes?.any { it in this } == true

  /**
   * The entry's own releases, plus, with copyReleases, those of the entry coded fromProduct, or else
   * of the entries of fromFamily, from startDate and startFromMajorVersion on.
   */
  private fun feedReleases(entry: ProductAPRaw, feed: List<ProductAPRaw>): List<Release> {
    val own = entry.releases.toReleases()
    // Without copyReleases, only the entry's own valid releases are returned.
    val copy = entry.copyReleases ?: return own
    // fromProduct takes precedence over fromFamily and is compared with primary codes only, not
    // alternative codes.
    val sources = if (copy.fromProduct != null) {
      feed.filter { it.code == copy.fromProduct }
    } else {
      // Family sources exclude the entry itself, and a null fromFamily selects nothing. For
      // example, PY in family IDEs copies from IU, whose productFamilyName is also IDEs.
      feed.filter { it !== entry && copy.fromFamily != null && it.productFamilyName == copy.fromFamily }
    }
    // A startFromMajorVersion that is not a valid revision id throws here.
    val startMajorVersion = copy.startFromMajorVersion?.let { RevisionId(it) }
    // A copied release is kept when its date is on or after startDate and its majorVersion parses
    // to an id at or above the start. An unparsable majorVersion is dropped whenever a start
    // version is set. For example, IC copying from IU from 2023.1 keeps 2023.1 and drops 2022.3.
    val copied = sources.flatMap { it.releases.toReleases() }.filter { release ->
      (copy.startDate == null || release.date >= copy.startDate) &&
      (startMajorVersion == null || RevisionId.valueOfOrNull(release.majorVersion)?.let { it >= startMajorVersion } == true)
    }
    // Own releases come first, then copied ones, with no sorting or deduplication.
    return own + copied
  }

  /**
   * A null list of raw releases gives an empty list.
   */
  private fun Iterable<ReleaseRaw>?.toReleases(): List<Release> = this?.mapNotNull { it.toRelease() } ?: emptyList()

  /**
   * A release lacking a field, or whose date or build doesn't parse, is left out.
   */
  private fun ReleaseRaw.toRelease(): Release? {
    val date = try {
      // A missing date returns null before parsing. LocalDate.parse accepts only ISO form such as
      // 2023-04-05, so "not a date" drops the release.
      LocalDate.parse(date ?: return null)
    } catch (e: DateTimeParseException) {
      return null
    }
    // A build like "231.x" makes valueOfOrNull return null, and the release is dropped.
    val build = RevisionId.valueOfOrNull(build ?: return null) ?: return null
    // type, version and majorVersion are mandatory, so the test's release without type is dropped
    // here.
    return Release(date, type ?: return null, version ?: return null, majorVersion ?: return null, build)
  }

  companion object {
    /**
     * metadataUrl holds the products container, productsUrl and forkUrl JSON arrays of products
     * with releases.
     */
    fun create(productsUrl: URL, forkUrl: URL, metadataUrl: URL, mapper: ObjectMapper): CdnProductsProvider {
      // Each source gets its own loader and its own parser, and all three parsers share the one
      // ObjectMapper.
      return CdnProductsProvider(
        CdnFileLoader(productsUrl), jsonParser(mapper),
        CdnFileLoader(forkUrl), jsonParser(mapper),
        CdnFileLoader(metadataUrl), jsonParser(mapper),
        MetadataProductsMapper()
      )
    }

    /**
     * The reified T keeps the full generic type, such as List<ProductAPRaw>, in jacksonTypeRef.
     * This lets Jackson build the element classes instead of generic maps.
     */
    private inline fun <reified T> jsonParser(mapper: ObjectMapper): DataParser<T> = object : DataParser<T> {
      override fun parse(bytes: ByteArray): T = mapper.readValue(bytes, jacksonTypeRef<T>())
    }
  }
}
