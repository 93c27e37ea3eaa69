/*
 * Defines three direction constants, UP, DOWN and NONE, with no fields or behaviour.
 */
package com.alvivio.fangdd.modelutil;

public enum QUERY_DIRECT {
    UP,
    DOWN,
    NONE
}
