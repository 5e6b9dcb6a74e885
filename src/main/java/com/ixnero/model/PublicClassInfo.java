/*
 * Plain data holder with title, luid, content and pic strings.
 */
package com.ixnero.model;

public class PublicClassInfo {
    public String title;
    public String luid;
    public String content;
    public String pic;
}
