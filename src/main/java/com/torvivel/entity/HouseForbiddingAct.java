package com.torvivel.entity;

/**
 * 入住禁止事项 (dictionary 11000): id and its name. Stored in the local greenDAO table HOUSE_FORBIDDING_ACT.
 */
public class HouseForbiddingAct extends DictionaryItem {
}
