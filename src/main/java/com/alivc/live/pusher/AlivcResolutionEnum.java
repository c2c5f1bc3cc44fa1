/*
 * Lists the stream-push resolution presets and turns each one into pixel dimensions through two
 * lookups of the same preset. The width lookup always returns the smaller edge and the height
 * lookup the larger one, so the pair describes a portrait frame.
 */
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {

	/** 推流分辨率--320*180 */
    RESOLUTION_180P
    /** 推流分辨率--320*240 */
    ,RESOLUTION_240P
    /** 推流分辨率--640*360 */
    ,RESOLUTION_360P
    /** 推流分辨率--640*480 */
    ,RESOLUTION_480P
	/** 推流分辨率--960*540 */
	,RESOLUTION_540P
	/** 推流分辨率--1280*720 */
	,RESOLUTION_720P
    /** 推流分辨率--1920x1080 */
    ,RESOLUTION_1080P

    ;

    /**
     * Returns the short edge of the preset, so RESOLUTION_720P (1280*720) gives 720. A null
     * argument throws NullPointerException at the first equals call.
     */
    public static int GetResolutionWidth(AlivcResolutionEnum definitionEnum) {
        // Every constant has its own branch, so this 180P default only applies if a constant is
        // added without a branch.
        int width = 180;
        if (definitionEnum.equals(RESOLUTION_180P)) {
            width = 180;
        } else if (definitionEnum.equals(RESOLUTION_240P)) {
            width = 240;
        } else if (definitionEnum.equals(RESOLUTION_360P)) {
            width = 360;
        } else if (definitionEnum.equals(RESOLUTION_480P)) {
            width = 480;
        } else if (definitionEnum.equals(RESOLUTION_540P)) {
            width = 540;
        } else if (definitionEnum.equals(RESOLUTION_720P)) {
            width = 720;
        } else if (definitionEnum.equals(RESOLUTION_1080P)) {
            width = 1080;
        }
        return width;
    }

    /**
     * Returns the long edge that pairs with GetResolutionWidth, so RESOLUTION_480P gives 640 and
     * the frame is 480 by 640. A null argument throws as in the width lookup.
     */
    public static int GetResolutionHeight(AlivcResolutionEnum definitionEnum) {
        // Falls back to the RESOLUTION_180P value, the same preset the width lookup falls back to.
        int height = 320;
        if (definitionEnum.equals(RESOLUTION_180P)) {
            height = 320;
        } else if (definitionEnum.equals(RESOLUTION_240P)) {
            height = 320;
        } else if (definitionEnum.equals(RESOLUTION_360P)) {
            height = 640;
        } else if (definitionEnum.equals(RESOLUTION_480P)) {
            height = 640;
        } else if (definitionEnum.equals(RESOLUTION_540P)) {
            height = 960;
        } else if (definitionEnum.equals(RESOLUTION_720P)) {
            height = 1280;
        } else if (definitionEnum.equals(RESOLUTION_1080P)) {
            height = 1920;
        }
        return height;
    }
}
