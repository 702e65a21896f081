package com.pelvetra.gesture;

/**
 * A point of a gesture, the element of Utils' point buffers.
 */
public class GesturePoint {
}
