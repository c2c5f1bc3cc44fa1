/*
 * Another empty PublicModle subclass; its shape is the base class's five fields.
 */
package com.prirara.java_bean;

public class Closelive extends PublicModle {
}
