/*
 * Sealed base for scheme changes; every subclass supplies group id, version, className and
 * recorder.
 */
package org.jetbrains.ap.scheme.model

sealed class SchemeChange {
  
  abstract val groupId: String
  
  abstract val groupVersion: Int
  
  abstract val className: String?
  
  abstract val recorder: String?
  
}
