/*
 * Plain holder of three public integer counts.
 */
package com.ixnero.model;

public class MyClassCount {
    public int tongzhi;
    public int taolun;
    public int cailiao;
}
