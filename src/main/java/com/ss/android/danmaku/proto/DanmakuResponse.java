/*
 * Holds a server reply with the danmaku of a time range as a protobuf-nano message. writeTo and
 * computeSerializedSize emit each non-default field and one field-4 entry per non-null item.
 * mergeFrom rebuilds items from a list that starts with the current array, so merging two inputs
 * leaves the second input's items after the first's.
 */
package com.ss.android.danmaku.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.feedback.proto.ResultMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Danmaku list of a video range (protobuf-nano message): 1 status, 2 min_time, 3 max_time,
 * 4 items (repeated), 5 extra.
 */
public final class DanmakuResponse extends MessageNano {

    /**
     * A single shared empty array is both the default for items and the toArray target: an empty
     * result returns this array itself, and a non-empty one gets a new array of the right size.
     */
    private static final DanmakuItemData[] NO_ITEMS = new DanmakuItemData[0];

    public ResultMessage status;
    public long minTime;
    public long maxTime;
    public DanmakuItemData[] items = NO_ITEMS;
    public String extra = "";

    public DanmakuResponse() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (status != null) {
            output.writeMessage(1, status);
        }
        if (minTime != 0) {
            output.writeInt64(2, minTime);
        }
        if (maxTime != 0) {
            output.writeInt64(3, maxTime);
        }
        // Null slots in items are skipped here and in computeSerializedSize, so they never reach
        // the wire and the two stay in step.
        for (DanmakuItemData item : items) {
            if (item != null) {
                output.writeMessage(4, item);
            }
        }
        if (!extra.equals("")) {
            output.writeString(5, extra);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (status != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, status);
        }
        if (minTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, minTime);
        }
        if (maxTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, maxTime);
        }
        for (DanmakuItemData item : items) {
            if (item != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, item);
            }
        }
        if (!extra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, extra);
        }
        return size;
    }

    @Override
    public DanmakuResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        List<DanmakuItemData> read = new ArrayList<>(Arrays.asList(items));
        try {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 length-delimited (1<<3|2); an existing status is merged
                    // into rather than replaced.
                    case 10:
                        if (status == null) {
                            status = new ResultMessage();
                        }
                        input.readMessage(status);
                        break;
                    case 16:
                        minTime = input.readInt64();
                        break;
                    case 24:
                        maxTime = input.readInt64();
                        break;
                    // Tag 34 is field 4 length-delimited (4<<3|2); each occurrence becomes a new
                    // item appended in wire order.
                    case 34:
                        DanmakuItemData item = new DanmakuItemData();
                        input.readMessage(item);
                        read.add(item);
                        break;
                    case 42:
                        extra = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        } finally {
            // Runs on every exit, including an IOException partway through, so items holds every
            // entry read up to that point.
            items = read.toArray(NO_ITEMS);
        }
    }
}
