/*
 * Converts a raw product-metadata container into a validated ProductCodesContainer by turning raw
 * products, families and their nested segment conditions into model objects. map runs in a fixed
 * order: it collects the declared family codes, uses them to validate and convert products, and
 * then uses the converted products to work out each family's default recorder. Invalid products
 * and families are logged where noted and dropped as null, but malformed segments throw instead.
 * Duplicate entries collapse, because every collection is turned into a set.
 */
package com.jetbrains.fus.metadata.client.provider.product

import com.jetbrains.fus.metadata.client.provider.DataMapper
import com.jetbrains.fus.metadata.client.provider.product.model.ProductCode
import com.jetbrains.fus.metadata.client.provider.product.model.ProductCodesContainer
import com.jetbrains.fus.metadata.client.provider.product.model.ProductFamily
import com.jetbrains.fus.metadata.client.provider.product.model.Segment
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentBooleanOperator
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentComplexCondition
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentCondition
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentConditionJsonConverter
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentIdFilterCondition
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentNegateCondition
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentSimple
import com.jetbrains.fus.metadata.client.provider.product.model.SegmentType
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ContainerRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ProductCodeRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.ProductFamilyRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentBooleanOperatorRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentComplexConditionRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentConditionRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentIdFilterConditionRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentNegateConditionRaw
import com.jetbrains.fus.metadata.client.provider.product.model.raw.SegmentSimpleConditionRaw

import mu.KLogger
import mu.KotlinLogging

class MetadataProductsMapper : DataMapper<ContainerRaw, ProductCodesContainer> {
  val logger: KLogger = KotlinLogging.logger { }

  /**
   * Products must be mapped before families, because a family's default recorder is derived only
   * from products that passed validation. A null list at any level yields an empty set rather than
   * failing.
   */
  override fun map(from: ContainerRaw): ProductCodesContainer {
    // Families with a null code are left out, so a product that names such a family fails the
    // declared-family check.
    val declaredFamilyCodes = from.families?.mapNotNull { it.code }?.toSet() ?: emptySet()
    val products = from.products?.mapNotNull { it.toProductCode(declaredFamilyCodes) }?.toSet() ?: emptySet()
    val families = from.families?.mapNotNull { it.toProductFamily(products) }?.toSet() ?: emptySet()
    // Recorders are copied into a set as they are, with no validation against products or
    // families.
    val recorders = from.recorders?.toSet() ?: emptySet()

    return ProductCodesContainer(products, families, recorders)
  }

  /**
   * Recursively maps a raw condition tree onto the model tree. Negate and complex nodes recurse
   * into their children, so nesting depth follows the input. A complex node with a missing left,
   * operator or right throws a NullPointerException, which aborts the whole map call.
   */
  private fun SegmentConditionRaw.transformCondition(): SegmentCondition =
    when (this) {
      is SegmentSimpleConditionRaw -> SegmentSimple(
        groupId = this.group_id?.toSet(),
        eventId = this.event_id?.toSet(),
        eventData1 = this.event_data_1?.toSet(),
        eventData2 = this.event_data_2?.toSet(),
        eventData3 = this.event_data_3?.toSet(),
        eventData4 = this.event_data_4?.toSet(),
        eventData5 = this.event_data_5?.toSet(),
        eventData6 = this.event_data_6?.toSet(),
        eventData7 = this.event_data_7?.toSet(),
        eventData8 = this.event_data_8?.toSet(),
        eventData9 = this.event_data_9?.toSet(),
        eventData10 = this.event_data_10?.toSet(),
        eventData11 = this.event_data_11?.toSet(),
        eventData12 = this.event_data_12?.toSet(),
        eventData13 = this.event_data_13?.toSet(),
        eventData14 = this.event_data_14?.toSet(),
        conditionOperator = this.conditionOperator,
        conditionOperand = this.conditionOperand,
        internal = this.internal,
      ).let {
        // The simple segment built above is passed through the JSON converter, and a null result
        // raises IllegalStateException with the message "Null segment".
        checkNotNull(SegmentConditionJsonConverter().convert(it)) { "Null segment" }
      }
      is SegmentNegateConditionRaw -> SegmentNegateCondition(
        condition = this.condition.transformCondition()
      )
      is SegmentComplexConditionRaw -> SegmentComplexCondition(
        left = this.left!!.transformCondition(),
        operator = when (this.operator!!) {
          SegmentBooleanOperatorRaw.AND -> SegmentBooleanOperator.AND
          SegmentBooleanOperatorRaw.OR -> SegmentBooleanOperator.OR
        },
        right = this.right!!.transformCondition(),
      )
      is SegmentIdFilterConditionRaw -> SegmentIdFilterCondition(
        includeIdPrefix = this.includeIdPrefix,
        excludeIdPrefix = this.excludeIdPrefix
      )
    }

  /**
   * Returns null, after logging an error, when the product cannot be used, so map skips it.
   * Segment problems throw instead of returning null.
   */
  private fun ProductCodeRaw.toProductCode(declaredFamilyCodes: Set<String>): ProductCode? {
    if (this.code == null || this.name == null) {
      logger.error { "Product is not properly defined. Code: ${this.code}, name: ${this.name}" }
      return null
    }

    // A null families list passes this check, and so does an empty one, because all is true on an
    // empty list. For example, families [A, B] with only A declared gives false and rejects the
    // product.
    if (this.families?.all { it in declaredFamilyCodes } == false) {
      logger.error { "Some families are not declared. Code: '${this.code}', families: ${this.families}" }
      return null
    }

    // A product needs at least one recorder and a default. Whether the default appears among the
    // recorders is not checked here.
    if (this.recorders == null || this.recorders.none() || this.default_recorder == null) {
      logger.error { "Recorders are not properly defined for '${this.code}'. Recorders: ${this.recorders}, default: ${this.default_recorder}" }
      return null
    }

    return ProductCode(
      code = this.code,
      name = this.name,
      recorders = this.recorders.toSet(),
      defaultRecorder = this.default_recorder,
      families = this.families?.toSet() ?: emptySet(),
      segments = this.segments?.map {
        // A segment missing its condition, type, id or title throws a NullPointerException. The
        // type is matched case-insensitively by upper-casing it, and valueOf throws
        // IllegalArgumentException for a name that is not an enum constant.
        Segment(condition = it.condition!!.transformCondition(),
                type = SegmentType.valueOf(it.type!!.uppercase()),
                id = it.id!!,
                title = it.title!!,
                description = it.description)
      }?.toSet(),
      defaultSegmentId = this.default_segment_id,
      productDataAvailability = this.product_data_availability,
      alternativeCodes = this.alternative_codes?.toSet() ?: emptySet()
    )
  }

  /**
   * Unlike products, a family with a missing code or name is dropped silently, without logging.
   * For example, if two products in family F both default to recorder X, the set is {X} and F gets
   * X. If one of them defaulted to Y instead, the set {X, Y} gives null, and only the
   * QODANA_FAMILY code then falls back to its fixed recorder.
   */
  private fun ProductFamilyRaw.toProductFamily(products: Set<ProductCode>): ProductFamily? {
    if (this.code == null || this.name == null) {
      return null
    }

    // The family's default recorder is the one shared by all its products, if there is exactly one
    val defaultRecorder = products
                            .filter { this.code in it.families }
                            .map { it.defaultRecorder }
                            .toSet()
                            .singleOrNull()
                            ?: if (code == "QODANA_FAMILY") "QD" else null

    return ProductFamily(
      code = this.code,
      name = this.name,
      recorders = this.recorders?.toSet() ?: emptySet(),
      defaultRecorder = defaultRecorder,
      segments = this.segments?.map {
        // Family segments follow the same rules as product segments, so a malformed one throws
        // rather than dropping the family.
        Segment(condition = it.condition!!.transformCondition(),
                type = SegmentType.valueOf(it.type!!.uppercase()),
                id = it.id!!,
                title = it.title!!,
                description = it.description,
        )
      }?.toSet(),
      defaultSegmentId = this.default_segment_id,
    )
  }
}
