/*
 * Protobuf-nano message for one feedback entry, with ten scalar fields numbered 1 to 10. writeTo
 * and computeSerializedSize skip every field that still holds its zero, empty or false default, so
 * the two must test the same conditions or the computed size will not match the bytes written.
 * readFrom loops over wire tags and stores each known field. It skips unknown fields and stops at
 * tag 0, the end of input.
 */
package com.ss.android.feedback.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedbackInfo extends MessageNano {

    /**
     * Defaults equal the proto3 zero values, so a field left at its default is never put on the
     * wire. Strings start as "" and must stay non-null, because writeTo calls equals on them.
     */
    public long timestamp = 0;
    public String title = "";
    public String description = "";
    public boolean isPublic = false;
    public long startTime = 0;
    public long endTime = 0;
    public boolean isRead = false;
    public String imageUrl = "";
    public String linkUrl = "";
    public String contact = "";

    public FeedbackInfo() {
        // -1 marks the serialized size as not yet computed, so MessageNano works it out on first
        // request.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each field is written only when it differs from its default. A reader that finds the
        // field absent gets the same default back.
        if (this.timestamp != 0) {
            output.writeInt64(1, this.timestamp);
        }
        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }
        if (!this.description.equals("")) {
            output.writeString(3, this.description);
        }
        if (this.isPublic) {
            output.writeBool(4, this.isPublic);
        }
        if (this.startTime != 0) {
            output.writeInt64(5, this.startTime);
        }
        if (this.endTime != 0) {
            output.writeInt64(6, this.endTime);
        }
        if (this.isRead) {
            output.writeBool(7, this.isRead);
        }

        if (!this.imageUrl.equals("")) {
            output.writeString(8, this.imageUrl);
        }

        if (!this.linkUrl.equals("")) {
            output.writeString(9, this.linkUrl);
        }

        if (!this.contact.equals("")) {
            output.writeString(10, this.contact);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Every test here mirrors one in writeTo. Adding a field to one method without the other
        // makes the precomputed size wrong.
        int size = super.computeSerializedSize();
        if (this.timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (!this.description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.description);
        }
        if (this.isPublic) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.isPublic);
        }
        if (this.startTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.startTime);
        }
        if (this.endTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.endTime);
        }
        if (this.isRead) {
            size += CodedOutputByteBufferNano.computeBoolSize(7, this.isRead);
        }

        if (!this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.imageUrl);
        }

        if (!this.linkUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.linkUrl);
        }

        if (!this.contact.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.contact);
        }

        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Delegates so that callers of readFrom get the concrete FeedbackInfo type back.
        return readFrom(input);
    }

    public FeedbackInfo readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as (field << 3) | type. For example,
            // title is field 2 and length-delimited: 2 << 3 | 2 = 18. A tag of 0 means the input
            // has run out.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 = 1 << 3 | 0, so field 1 is sent as a varint. The other varint fields follow
                // the same pattern: 32, 40, 48 and 56 are fields 4 to 7.
                case 8:
                    this.timestamp = input.readInt64();
                    break;
                case 18:
                    this.title = input.readString();
                    break;
                case 26:
                    this.description = input.readString();
                    break;
                case 32:
                    this.isPublic = input.readBool();
                    break;
                case 40:
                    this.startTime = input.readInt64();
                    break;
                case 48:
                    this.endTime = input.readInt64();
                    break;
                case 56:
                    this.isRead = input.readBool();
                    break;
                case 66:
                    this.imageUrl = input.readString();
                    break;
                case 74:
                    this.linkUrl = input.readString();
                    break;
                case 82:
                    this.contact = input.readString();
                    break;
                default:
                    // Fields with other tags are skipped. When parseUnknownField returns false,
                    // reading stops and keeps what has been read so far. Fields never seen keep
                    // their current values, so reading into a reused instance merges rather than
                    // replaces.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
