/*
 * Holds an int version number and a url string.
 */
package com.ixnero.model;

public class VersionInfo {
    public int version;
    public String url;
}
