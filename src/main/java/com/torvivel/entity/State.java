package com.torvivel.entity;

/**
 * 国家 (nation). Stored in the local greenDAO table STATE.
 */
public class State extends Region {
}
