/*
 * Relative path strings, where RECORD_PATH joins ROOT_PATH and the record suffix into
 * "wxr/record/".
 */
package com.prirara.utils;

public class Constant {
    public static class FilePath {
        public static final String ROOT_PATH = "wxr/";
        public static final String RECORD_PATH = ROOT_PATH + "record/";
        public static final String RECORD_DIR = "record/";
    }
}
