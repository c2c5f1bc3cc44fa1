/*
 * Adds nothing to ALiPay; a separate type with the same field set.
 */
package com.prirara.java_bean;

public class ALiOrderBeen extends ALiPay {
}
