/*
 * Declares no fields, so Gson serializes it to an empty JSON object.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class DeleteCardRequest implements Serializable {
}
