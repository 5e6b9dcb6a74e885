/*
 * Plain user record with uid, username and avatar strings and an int groupid.
 */
package com.ixnero.model;

public class UserInfo {
    public String uid;
    public String username;
    public String avatar;
    public int groupid;
}
