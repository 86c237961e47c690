/*
 * An open-ended range: start, end or both may be null strings.
 */
package com.jetbrains.fus.metadata.client.provider.group.model.raw

class AutoSelectedEventRevisionRangeRaw(var start: String?,
                                        var end: String?)
