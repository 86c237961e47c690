/*
 * Generic one-step conversion from a value of type F to type T.
 */
package com.jetbrains.fus.metadata.client.provider

interface DataMapper<F, T> {
  fun map(from: F): T
}
