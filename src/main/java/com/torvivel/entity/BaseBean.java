package com.torvivel.entity;

import java.io.Serializable;

/**
 * Common base of the old parsed beans.
 */
public class BaseBean implements Serializable {
}
