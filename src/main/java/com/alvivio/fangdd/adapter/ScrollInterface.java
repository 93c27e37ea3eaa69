/*
 * Declares one callback that maps a float movetoX to a float result.
 */
package com.alvivio.fangdd.adapter;

public interface ScrollInterface {

	float getMove(float movetoX);

}
