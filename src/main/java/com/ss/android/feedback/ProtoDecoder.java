package com.ss.android.feedback;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/**
 * Decodes a protobuf (nano) response body into the given message and returns it.
 */
public class ProtoDecoder {

    public static <T extends MessageNano> T decode(byte[] bytes, T message) throws InvalidProtocolBufferNanoException {
        if (bytes == null || message == null) {
            return null;
        }
        return MessageNano.mergeFrom(message, bytes);
    }
}
