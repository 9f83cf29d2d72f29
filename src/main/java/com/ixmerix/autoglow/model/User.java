/*
 * Declares no fields or methods; it is a Serializable type only.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class User implements Serializable {
}
