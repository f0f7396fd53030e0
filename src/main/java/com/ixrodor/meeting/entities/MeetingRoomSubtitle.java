/*
 * Holds one subtitle's alignment, type, text, roll time, colour and size as public fields. They
 * are filled through a fluent Builder whose setters each return the builder for chaining.
 */
package com.ixrodor.meeting.entities;

/**
 * A subtitle (rolling text) shown over the meeting room.
 */
public class MeetingRoomSubtitle {

    /**
     * Fields never set through the Builder keep Java's defaults: 0 for the ints and null for
     * content.
     */
    public int align;
    public int type;
    public String content;
    public int rollTime;
    public int textColor;
    public int textSize;

    /**
     * Each Builder owns a single subtitle, and build() returns that same object rather than a
     * copy. Setters called after build() still change the returned subtitle, and calling build()
     * twice yields one instance.
     */
    public static class Builder {
        private final MeetingRoomSubtitle subtitle = new MeetingRoomSubtitle();

        public Builder align(int align) {
            subtitle.align = align;
            return this;
        }

        public Builder type(int type) {
            subtitle.type = type;
            return this;
        }

        public Builder content(String content) {
            subtitle.content = content;
            return this;
        }

        public Builder rollTime(int rollTime) {
            subtitle.rollTime = rollTime;
            return this;
        }

        public Builder setTextColor(int textColor) {
            subtitle.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            subtitle.textSize = textSize;
            return this;
        }

        public MeetingRoomSubtitle build() {
            return subtitle;
        }
    }
}
