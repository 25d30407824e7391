/*
 * Plain holder of two public int fields, with no behaviour of its own.
 */
package com.rallatra.healthhub.wave;

public class WaveParse {

    public int xStep;
    public int bufferCounter;
}
