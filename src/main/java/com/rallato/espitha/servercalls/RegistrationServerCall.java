/*
 * Empty class with no fields or methods; constructing it does nothing.
 */
package com.rallato.espitha.servercalls;

public class RegistrationServerCall {
}
