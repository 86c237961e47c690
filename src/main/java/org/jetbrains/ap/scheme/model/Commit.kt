/*
 * Holds one commit's hash, author, message and the paths of files it changed.
 */
package org.jetbrains.ap.scheme.model

data class Commit(val hash: String,
                  val authorName: String,
                  val authorEmail: String,
                  val message: String,
                  val changedFiles: List<String>)
