/*
 * Bundles image bytes with width, height, format, quailty and maxNumOfPixels as plain public
 * fields.
 */
package com.drabefen.base.sdk.meeting.ui.bean;

public class CustomImageEvent {

        public int width;
        public int height;
        public   byte[] datas;
        public int format;
        public int quailty;
        public int maxNumOfPixels;
}
