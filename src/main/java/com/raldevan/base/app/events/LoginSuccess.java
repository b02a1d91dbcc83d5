/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.raldevan.base.app.events;

public class LoginSuccess {
}
