/*
 * Holds one category node as a protobuf nano message: five scalar fields numbered 1 to 5 and a
 * repeated field 6 of nested CategoryItem children, so items can form a tree. The constructor
 * calls clear(), which puts every field back to its default and gives each instance the one shared
 * zero-length children array. writeTo and computeSerializedSize test the same conditions in the
 * same order, skipping default values and null children, so the two must be changed together.
 * readFields consumes tags until the input ends, appending any children it reads to those already
 * present.
 */
package com.ss.android.article.base.feature.category.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CategoryItem extends MessageNano {
    /**
     * Zero-length array handed out by emptyChildren; volatile so the double-checked locking there
     * publishes a fully built array to other threads.
     */
    private static volatile CategoryItem[] emptyChildrenCache;
    public String title;
    public String url;
    public int sortOrder;
    public String description;
    public int count;
    public CategoryItem[] children;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    /**
     * Returns the same empty array on every call after the first, so "no children" costs no
     * allocation; the lock is the nano library's shared lazy-init lock.
     */
    public static CategoryItem[] emptyChildren() {
        if (emptyChildrenCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyChildrenCache == null) {
                    emptyChildrenCache = new CategoryItem[0];
                }
            }
        }
        return emptyChildrenCache;
    }

    public CategoryItem() {
        clear();
    }

    /**
     * Restores the defaults and sets cachedSize to -1 so the next size query recomputes instead of
     * reusing a stale value; returns this so calls can be chained.
     */
    public CategoryItem clear() {
        title = "";
        url = "";
        sortOrder = 0;
        description = "";
        count = 0;
        children = emptyChildren();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A field equal to its clear() default is not written, so a parser sees it as absent and
        // keeps its own default.
        if (!title.equals("")) {
            output.writeString(1, title);
        }
        if (!url.equals("")) {
            output.writeString(2, url);
        }
        if (sortOrder != 0) {
            output.writeInt32(3, sortOrder);
        }
        if (!description.equals("")) {
            output.writeString(4, description);
        }
        if (count != 0) {
            output.writeInt32(5, count);
        }
        // Each non-null child is written as a separate length-delimited field 6 entry; null slots
        // are dropped, so a write and read round trip can shorten the array.
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                CategoryItem element = children[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from what the base class counts, then adds exactly the fields writeTo emits; a
        // field written there but not counted here would make the cached size wrong.
        int size = super.computeSerializedSize();
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, title);
        }
        if (!url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, url);
        }
        if (sortOrder != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, sortOrder);
        }
        if (!description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, description);
        }
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, count);
        }
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                CategoryItem element = children[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        return size;
    }

    /**
     * Each tag is the field number times eight plus the wire type: 10 is field 1 length-delimited
     * (1*8+2), 24 is field 3 varint (3*8+0), 50 is field 6 length-delimited. Tag 0 means the input
     * is exhausted. A scalar that appears twice keeps its last value.
     */
    public CategoryItem readFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.title = input.readString();
                    break;
                case 18:
                    url = input.readString();
                    break;
                case 24:
                    sortOrder = input.readInt32();
                    break;
                case 34:
                    description = input.readString();
                    break;
                case 40:
                    count = input.readInt32();
                    break;
                case 50:
                    // Counts how many consecutive field 6 entries lie ahead, starting with the one
                    // whose tag was just read, so the whole run is parsed into one new array.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i;
                    if (children == null) {
                        i = 0;
                    } else {
                        i = children.length;
                    }
                    // Grows by copying: with 2 existing children and 3 new entries, newArray has
                    // length 5, slots 0 and 1 are copied and slots 2 to 4 are parsed.
                    CategoryItem[] newArray = new CategoryItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(children, 0, newArray, 0, i);
                    }
                    // every element but the last is followed by the next tag of the repeated field
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CategoryItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // No tag is read after the final entry, so the next readTag at the top of the
                    // loop sees whatever field follows the run.
                    newArray[i] = new CategoryItem();
                    input.readMessage(newArray[i]);
                    children = newArray;
                    break;
                default:
                    // Unrecognised tags are skipped so messages carrying extra fields still parse;
                    // a false result ends parsing and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
