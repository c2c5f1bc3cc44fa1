/*
 * Data holder with exactly the inherited PublicModle fields and accessors, nothing added.
 */
package com.prirara.java_bean;

public class BulidRoom extends PublicModle {
}
