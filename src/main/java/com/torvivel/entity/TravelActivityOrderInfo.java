package com.torvivel.entity;

import java.io.Serializable;

/**
 * 门票
 */
public class TravelActivityOrderInfo implements Serializable {

}
