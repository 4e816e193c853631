/*
 * Cubic ease-out: at time 0 it yields start, and at time equal to duration it yields start + end.
 */
package com.belvarel.medical.imagezoomingviews;

/**
 * A cubic easing function.
 */
class Cubic {

    static float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1.0f) * time * time + 1) + start;
    }
}
