/*
 * Combines two nested conditions with a boolean operator into one tree node, read from JSON tagged
 * complex.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("complex")
data class SvWhoDidOrSetComplexCondition(
    val left: SvWhoDidOrSetCondition,
    val operator: SvWhoDidOrSetBooleanOperator,
    val right: SvWhoDidOrSetCondition,
) : SvWhoDidOrSetCondition()
