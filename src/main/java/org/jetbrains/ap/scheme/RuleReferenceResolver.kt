/*
 * Expands field validation rules into concrete rule values. resolveRules sends each rule through
 * tryToResolveValue, which strips surrounding braces via unwrapRule and then handles enum
 * references, inline enums and regexp references.
 */
package org.jetbrains.ap.scheme

object RuleReferenceResolver {

    private const val ENUM_REF_PREFIX = "enum#"
    private const val REGEXP_REF_PREFIX = "regexp#"
    private const val ENUM_PREFIX = "enum:"

    private const val START = "{"
    private const val END = "}"

    fun resolveRules(
        values: Set<String>,
        localEnums: Map<String, Collection<String>>?,
        localRegexps: Map<String, String>?
    ): Set<String> {
        val result = HashSet<String>()
        for (rule in values) {
            val resolvedValue = tryToResolveValue(rule, localEnums, localRegexps)
            // An empty result means nothing resolved, or the referenced enum is empty, so the
            // original rule is kept unchanged.
            if (resolvedValue.isNotEmpty()) {
                result.addAll(resolvedValue)
            } else {
                result.add(rule)
            }
        }
        return result
    }

    private fun tryToResolveValue(
        rule: String,
        localEnums: Map<String, Collection<String>>?,
        localRegexps: Map<String, String>?
    ): Collection<String> {
        // "{enum#name}" resolves to the collection stored under name; an unknown name falls
        // through the checks below and ends in an empty set.
        val enumReference = getEnumReference(rule)
        if (enumReference != null && localEnums != null && localEnums.containsKey(enumReference)) {
            localEnums[enumReference]?.let { return it }
        }
        val unwrappedRule = unwrapRule(rule)
        if (unwrappedRule.startsWith(ENUM_PREFIX)) {
            val enumValue = unwrappedRule.substring(ENUM_PREFIX.length)
            // For example, "{enum:a|b}" unwraps to "enum:a|b" and yields {a, b}, with the values
            // returned without braces.
            return enumValue.split("|").toSet()
        }
        if (unwrappedRule.startsWith(REGEXP_REF_PREFIX)) {
            val value = unwrappedRule.substring(REGEXP_REF_PREFIX.length)
            if (value.isNotEmpty() && localRegexps != null && localRegexps.containsKey(value)) {
                // For example, "{regexp#id}" with id mapped to "[0-9]+" becomes the single rule
                // "{regexp:[0-9]+}".
                localRegexps[value]?.let { return hashSetOf(START + "regexp:$it" + END) }
            }
        }
        return emptySet()
    }

    fun getEnumReference(rule: String): String? {
        val unwrappedRule = unwrapRule(rule)
        if (unwrappedRule.startsWith(ENUM_REF_PREFIX)) {
            val value = unwrappedRule.substring(ENUM_REF_PREFIX.length)
            if (value.isNotEmpty()) {
                return value
            }
        }
        return null
    }

    fun unwrapRule(rule: String): String {
        val trimmedRule = rule.trim()
        if (trimmedRule.startsWith(START) && trimmedRule.endsWith(END)) {
            return trimmedRule.substring(START.length, trimmedRule.length - END.length)
        }
        // Only a brace-wrapped rule is trimmed, so " enum#x" keeps its leading space and is not
        // seen as a reference.
        return rule
    }

}
