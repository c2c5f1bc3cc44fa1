/*
 * Data holder that inherits every field and accessor of PublicModle and adds nothing.
 */
package com.prirara.java_bean;

public class BulidClass extends PublicModle {
}
