package com.jetbrains.fus.metadata.client.provider.product.model

/**
 * One method per condition class; each condition's accept calls the matching one.
 */
interface QueryParamsConditionVisitor<T> {
  fun visitSimple(condition: QueryParamsSimpleCondition): T

  fun visitSimpleNumber(condition: QueryParamsSimpleIntegerCondition): T

  fun visitComplex(condition: QueryParamsComplexCondition): T

  fun visitList(condition: QueryParamsListOfSimpleConditions): T
}
