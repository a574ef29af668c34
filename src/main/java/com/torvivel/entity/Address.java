/*
 * Declares a serializable type with no fields or methods.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class Address implements Serializable {
}
