/*
 * Data model for a course: base info holding a name, a few status fields, and a list of chapters.
 * Each chapter has a title and a list of lessons, and each lesson has an id, name, image, lock
 * value and selection flag.
 */
package com.ixnero.model;

import java.util.ArrayList;

public class MyClassInfo {
    public boolean isexpire;
    public int islearnover;
    public int courseclass;
    public BaseInfo baseInfo;
    public ArrayList<ClassList> classList;

    public static class BaseInfo {
        public String name;
    }

    /**
     * 章节
     */
    public static class ClassList {
        public String chaptertitle;
        public ArrayList<ClassInfo> list;
    }

    /**
     * 课时
     */
    public static class ClassInfo {
        public String vid;
        public String name;
        public String img;
        public int lock;
        public boolean isSelected;
    }
}
