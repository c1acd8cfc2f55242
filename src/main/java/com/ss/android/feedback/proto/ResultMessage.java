/*
 * Protobuf-nano status message with an int code (field 1) and a text message (field 2). A code of
 * 0 counts as the default. Each of the two static helpers handles null in its own way, so callers
 * should pick the one that fits. When decoding, only the codes 0, 1 and 31009 are stored.
 */
package com.ss.android.feedback.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResultMessage extends MessageNano {

    public int code = 0;
    public String message = "";

    public ResultMessage() {
        cachedSize = -1;
    }

    public boolean isDefault(){
        return (code == 0);
    }

    /**
     * Unlike isNullOrDefault, a null argument gives false here. Only a present message with code 0
     * passes.
     */
    public static boolean isNonNullDefault(ResultMessage resultMessage){
        if(resultMessage != null && resultMessage.isDefault()){
            return true;
        }
        return false;
    }

    /**
     * True for a null message or one whose code is 0 (callers treat an absent status as success).
     */
    public static boolean isNullOrDefault(ResultMessage resultMessage){
        return resultMessage == null || resultMessage.isDefault();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Code 0 and an empty message are left off the wire, and computeSerializedSize applies the
        // same two tests.
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.message.equals("")) {
            output.writeString(2, this.message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    public ResultMessage readFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        int value;

        while (true) {
            // Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 18 is field 2 as a string (2 << 3 |
            // 2).
            tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    value = input.readInt32();
                    // values other than the known codes are ignored
                    switch (value) {
                        case 0:
                        case 1:
                        case 31009:
                            // An unlisted value leaves code as it was: 0 on a fresh instance, or
                            // the last accepted code on a reused one.
                            this.code = value;
                            break;
                    }
                    break;
                case 18:
                    this.message = input.readString();
                    break;
                default:
                    // parseUnknownField returning false ends the read and returns what has been
                    // decoded so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
