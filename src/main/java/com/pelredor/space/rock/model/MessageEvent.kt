/*
 * Wraps one nullable, mutable message string in a plain class, so instances compare by identity
 * rather than content.
 */
package com.pelredor.space.rock.model

class MessageEvent(var message: String?)
