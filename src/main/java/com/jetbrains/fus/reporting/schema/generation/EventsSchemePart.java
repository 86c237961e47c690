package com.jetbrains.fus.reporting.schema.generation;

/**
 * A named part of an events scheme: a group by its id, an event by its event id, a field by its
 * path. Declared in Java so that callers may use both {@code EventsSchemePart::getName} and
 * {@code .name}.
 */
public interface EventsSchemePart {
  String getName();
}
