/*
 * Empty Serializable type with no fields or methods.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class OrderDetailResult implements Serializable {
}
