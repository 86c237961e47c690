/*
 * Wraps exactly one nested condition under the negate type tag, so subtrees can be negated.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("negate")
data class SvWhoDidOrSetNegateCondition(
    val condition: SvWhoDidOrSetCondition,
) : SvWhoDidOrSetCondition()
