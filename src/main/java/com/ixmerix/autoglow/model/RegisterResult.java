/*
 * Adds nothing to SignUpResult; it reads the same JSON under a separate type.
 */
package com.ixmerix.autoglow.model;

public class RegisterResult extends SignUpResult {
}
