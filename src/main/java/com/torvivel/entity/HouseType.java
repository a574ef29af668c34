package com.torvivel.entity;

/**
 * 房屋类型 (dictionary 11300): id and its name. Stored in the local greenDAO table HOUSE_TYPE.
 */
public class HouseType extends DictionaryItem {
}
