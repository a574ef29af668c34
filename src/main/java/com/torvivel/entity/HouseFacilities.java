package com.torvivel.entity;

/**
 * 房屋设施 (dictionary 10900): id and its name. Stored in the local greenDAO table HOUSE_FACILITIES.
 */
public class HouseFacilities extends DictionaryItem {
}
