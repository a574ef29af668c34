package com.torvivel.entity;

/**
 * 区域 (area); parent is the code of its city. Stored in the local greenDAO table AREA_HOUSE.
 */
public class AreaHouse extends Region {
}
