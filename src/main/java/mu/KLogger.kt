/*
 * Adds lazy-message overloads to the SLF4J Logger for five levels, each in a plain form and a form
 * that takes a Throwable. Each overload checks its level flag, turns the lambda's result into a
 * String, and then passes it to the Logger method of the same level. Expensive messages are
 * therefore never built when that level is off.
 */
package mu

import org.slf4j.Logger

interface KLogger : Logger {
  /**
   * This is the one member declared here without a body, so implementers must supply it.
   */
  fun getUnderlyingLogger(): Logger

  // The message lambda is only evaluated when the level is enabled; a failing lambda is logged as a fallback text.
  fun trace(msg: () -> Any?) {
    if (isTraceEnabled()) {
      val s = try {
        // A null result becomes the text "null" through Kotlin's nullable toString.
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      // Here s is a String, so this resolves to Logger.trace(String) rather than recursing into
      // this lambda overload.
      trace(s)
    }
  }

  fun debug(msg: () -> Any?) {
    if (isDebugEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      debug(s)
    }
  }

  fun info(msg: () -> Any?) {
    if (isInfoEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      info(s)
    }
  }

  fun warn(msg: () -> Any?) {
    if (isWarnEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      warn(s)
    }
  }

  fun error(msg: () -> Any?) {
    if (isErrorEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      error(s)
    }
  }

  /**
   * Here t goes to Logger.trace(String, Throwable), which logs it alongside the message.
   */
  fun trace(t: Throwable, msg: () -> Any?) {
    if (isTraceEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      trace(s, t)
    }
  }

  fun debug(t: Throwable, msg: () -> Any?) {
    if (isDebugEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      debug(s, t)
    }
  }

  fun info(t: Throwable, msg: () -> Any?) {
    if (isInfoEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      info(s, t)
    }
  }

  fun warn(t: Throwable, msg: () -> Any?) {
    if (isWarnEnabled()) {
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      warn(s, t)
    }
  }

  fun error(t: Throwable, msg: () -> Any?) {
    if (isErrorEnabled()) {
      // Only Exception is caught, so an Error thrown by the lambda still propagates to the caller.
      val s = try {
        msg().toString()
      } catch (e: Exception) {
        "Log message invocation failed: $e"
      }
      error(s, t)
    }
  }
}
