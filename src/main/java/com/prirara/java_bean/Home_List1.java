/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirara.java_bean;

public class Home_List1 {}
