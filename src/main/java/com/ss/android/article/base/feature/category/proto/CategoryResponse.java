/*
 * Wraps a list of CategoryItem entries (field 1), an int32 total (field 2) and an optional
 * ResultMessage (field 3) as a protobuf nano message. clear(), run by the constructor, points
 * items at CategoryItem's shared empty array and drops extraInfo. writeTo and
 * computeSerializedSize apply the same skip rules: null elements, a zero total and a null
 * extraInfo are left out. readFields appends repeated items to existing ones and parses each field
 * 3 entry into the same ResultMessage instance.
 */
package com.ss.android.article.base.feature.category.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.feedback.proto.ResultMessage;

import java.io.IOException;

public final class CategoryResponse extends MessageNano {
    /**
     * clear() and readFields only ever assign non-null arrays here; an empty response holds the
     * shared zero-length array from CategoryItem.
     */
    public CategoryItem[] items;
    public int total;
    /**
     * null means field 3 was absent; an instance is created only when that field is read.
     */
    public ResultMessage extraInfo;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    public CategoryResponse() {
        clear();
    }

    public CategoryResponse clear() {
        items = CategoryItem.emptyChildren();
        total = 0;
        extraInfo = null;
        // -1 marks the serialized size as not yet computed, so it is recalculated after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                CategoryItem element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // A total of 0 is not written, so a reader cannot tell zero from absent.
        if (total != 0) {
            output.writeInt32(2, total);
        }
        if (extraInfo != null) {
            output.writeMessage(3, extraInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                CategoryItem element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (total != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, total);
        }
        if (extraInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, extraInfo);
        }
        return size;
    }

    /**
     * Tags: 10 is field 1 length-delimited (1*8+2), 16 is field 2 varint (2*8+0), 26 is field 3
     * length-delimited (3*8+2); tag 0 ends the input.
     */
    public CategoryResponse readFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Same batch growth as CategoryItem children: 4 existing items and 2 entries
                    // ahead give a new array of 6, with slots 4 and 5 parsed.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i;
                    if (items == null) {
                        i = 0;
                    } else {
                        i = items.length;
                    }
                    CategoryItem[] newArray = new CategoryItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    // every element but the last is followed by the next tag of the repeated field
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CategoryItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new CategoryItem();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                case 16:
                    total = input.readInt32();
                    break;
                case 26:
                    // An existing extraInfo is reused, so a second field 3 entry is read into the
                    // first instance rather than replacing it with a new object.
                    if (extraInfo == null) {
                        extraInfo = new ResultMessage();
                    }
                    input.readMessage(extraInfo);
                    break;
                default:
                    // Unknown fields are skipped; a false result stops parsing and returns this.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
