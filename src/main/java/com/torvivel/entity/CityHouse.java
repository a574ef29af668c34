package com.torvivel.entity;

/**
 * 城市 (city); parent is the code of its province. Stored in the local greenDAO table CITY_HOUSE.
 */
public class CityHouse extends Region {
}
