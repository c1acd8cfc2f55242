/*
 * Holds one danmaku as a protobuf-nano message and converts it to and from the wire format.
 * writeTo and computeSerializedSize skip every field still at its default (zero, false, empty
 * string, null user). mergeFrom reads tags until the input ends, so those fields come back as
 * defaults after a round trip. The nested User message follows the same pattern for its single
 * field.
 */
package com.ss.android.danmaku.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One danmaku of a DanmakuResponse (protobuf-nano message): 1 id, 2 text, 3 time (ms into the
 * video), 4 device_id, 5 color (a string such as "0xffffff"), 6 user, 7 tag_type (1 red, 2 blue),
 * 8 render_flag, 9 like_count, 10 dislike_count, 11 show_score.
 */
public final class DanmakuItemData extends MessageNano {

    public long id;
    /**
     * The default is an empty string, not null; writeTo and computeSerializedSize call equals on
     * text and color, so both must stay non-null.
     */
    public String text = "";
    public long time;
    public long deviceId;
    public String color = "";
    public User user;
    public int tagType;
    public int renderFlag;
    public int likeCount;
    public int dislikeCount;
    public boolean showScore;

    public DanmakuItemData() {
        // A cachedSize of -1 means the size is not computed yet, so MessageNano's
        // getSerializedSize computes it on first use.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (id != 0) {
            output.writeInt64(1, id);
        }
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        if (time != 0) {
            output.writeInt64(3, time);
        }
        if (deviceId != 0) {
            output.writeInt64(4, deviceId);
        }
        if (!color.equals("")) {
            output.writeString(5, color);
        }
        if (user != null) {
            output.writeMessage(6, user);
        }
        if (tagType != 0) {
            output.writeInt32(7, tagType);
        }
        if (renderFlag != 0) {
            output.writeInt32(8, renderFlag);
        }
        if (likeCount != 0) {
            output.writeInt32(9, likeCount);
        }
        if (dislikeCount != 0) {
            output.writeInt32(10, dislikeCount);
        }
        // showScore goes on the wire only when true; false is the default and is left out.
        if (showScore) {
            output.writeBool(11, showScore);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition here must match its one in writeTo, because a parent writing this item
        // with writeMessage takes the length prefix from this size.
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, id);
        }
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        if (time != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, time);
        }
        if (deviceId != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, deviceId);
        }
        if (!color.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, color);
        }
        if (user != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, user);
        }
        if (tagType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, tagType);
        }
        if (renderFlag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, renderFlag);
        }
        if (likeCount != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, likeCount);
        }
        if (dislikeCount != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, dislikeCount);
        }
        if (showScore) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, showScore);
        }
        return size;
    }

    @Override
    public DanmakuItemData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits and ORed with the wire type: 8
            // is field 1 as a varint (1<<3|0), 18 is field 2 length-delimited (2<<3|2), and 50 is
            // field 6 length-delimited (6<<3|2).
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the merge.
                case 0:
                    return this;
                case 8:
                    // When a scalar field appears more than once, each read overwrites the value,
                    // so the last one wins.
                    id = input.readInt64();
                    break;
                case 18:
                    text = input.readString();
                    break;
                case 24:
                    time = input.readInt64();
                    break;
                case 32:
                    deviceId = input.readInt64();
                    break;
                case 42:
                    color = input.readString();
                    break;
                case 50:
                    // An existing user is merged into rather than replaced, so fields read into it
                    // earlier stay unless this input sets them again.
                    if (user == null) {
                        user = new User();
                    }
                    input.readMessage(user);
                    break;
                case 56:
                    tagType = input.readInt32();
                    break;
                case 64:
                    renderFlag = input.readInt32();
                    break;
                case 72:
                    likeCount = input.readInt32();
                    break;
                case 80:
                    dislikeCount = input.readInt32();
                    break;
                case 88:
                    showScore = input.readBool();
                    break;
                default:
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which stops the merge.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * The author of a danmaku: 1 user_id.
     */
    public static final class User extends MessageNano {

        public long userId;

        public User() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (userId != 0) {
                output.writeInt64(1, userId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, userId);
            }
            return size;
        }

        @Override
        public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Same loop as the outer message: tag 8 is field 1 as a varint, 0 ends the input, and
            // any other tag is skipped.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        userId = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
