package com.torvivel.entity;

/**
 * 省 (province); parent is the code of its nation. Stored in the local greenDAO table PROVINCE.
 */
public class Province extends Region {
}
