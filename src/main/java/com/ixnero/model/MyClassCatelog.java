/*
 * Pairs a chapter title string with one lesson entry from MyClassInfo.
 */
package com.ixnero.model;

public class MyClassCatelog {
    public String chapter;
    public MyClassInfo.ClassInfo classInfo;

    public MyClassCatelog(String chapter, MyClassInfo.ClassInfo classInfo) {
        this.chapter = chapter;
        this.classInfo = classInfo;
    }
}
