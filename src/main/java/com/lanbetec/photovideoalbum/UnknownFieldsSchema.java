/*
 * Implements SchemaBase for generated messages by working on each message's unknownFields set.
 * Hashing, equality and serialized size look only at that set, merging goes through
 * SchemaUtil.mergeFields, and newInstance builds from the default instance. The serialized size is
 * computed once and cached in the set itself.
 */
package com.lanbetec.photovideoalbum;

public final class UnknownFieldsSchema implements SchemaBase {
    public final SchemaInfo defaultSchemaInfo;
    public final ExtensionSchema extensionSchema;
    public final GeneratedMessage defaultInstance;

    public UnknownFieldsSchema(SchemaInfo schemaInfo, ExtensionSchema extensionSchema, GeneratedMessage generatedMessage) {
        this.defaultSchemaInfo = schemaInfo;
        extensionSchema.getClass();
        this.extensionSchema = extensionSchema;
        this.defaultInstance = generatedMessage;
    }

    @Override
    public final void mergeFrom(Object obj, ComposeReader composeReader, ExtensionRegistry extensionRegistry) {
        this.defaultSchemaInfo.getClass();
        GeneratedMessage generatedMessage = (GeneratedMessage) obj;
        // EMPTY is a shared instance, so a message still using it gets its own set from
        // newInstance first.
        if (generatedMessage.unknownFields == UnknownFieldSet.EMPTY) {
            generatedMessage.unknownFields = UnknownFieldSet.newInstance();
        }
        this.extensionSchema.getClass();
        obj.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void writeTo(Object obj, CopyResultListener copyResultListener) {
        this.extensionSchema.getClass();
        StringUtils.unsupported(obj);
        throw null;
    }

    /**
     * The hash depends only on the unknown fields, matching what equals compares.
     */
    @Override
    public final int hashCode(GeneratedMessage generatedMessage) {
        this.defaultSchemaInfo.getClass();
        return generatedMessage.unknownFields.hashCode();
    }

    @Override
    public final boolean equals(GeneratedMessage generatedMessage, Object obj) {
        this.defaultSchemaInfo.getClass();
        // obj must be a GeneratedMessage, or the cast throws ClassCastException.
        if (!generatedMessage.unknownFields.equals(((GeneratedMessage) obj).unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final int getSerializedSize(Message2 message2) {
        this.defaultSchemaInfo.getClass();
        UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message2).unknownFields;
        int size = unknownFieldSet.memoizedSerializedSize;
        // -1 marks a size not yet computed; the result is stored so later calls skip the loop.
        if (size == -1) {
            size = 0;
            for (int i = 0; i < unknownFieldSet.count; i++) {
                // Each entry adds the size of its value as bytes field 3, its field number as
                // uint32 field 2, and two tags for field 1. tags >>> 3 drops the three wire-type
                // bits, e.g. tag 26 gives field 3.
                size += OutputWriter.computeBytesSize(3, (ByteString) unknownFieldSet.values[i]) + OutputWriter.computeUInt32Size(2, unknownFieldSet.tags[i] >>> 3) + (OutputWriter.computeTagSize(1) * 2);
            }
            unknownFieldSet.memoizedSerializedSize = size;
        }
        return size;
    }

    @Override
    public final void makeImmutable(Object obj) {
        this.defaultSchemaInfo.getClass();
        ((GeneratedMessage) obj).unknownFields.isMutable = false;
        this.extensionSchema.getClass();
        StringUtils.unsupported(obj);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        this.extensionSchema.getClass();
        StringUtils.unsupported(obj);
        throw null;
    }

    @Override
    public final void mergeUnknownFields(GeneratedMessage generatedMessage, GeneratedMessage generatedMessage2) {
        // Delegates merging the two messages' unknown fields to SchemaUtil.mergeFields with this
        // schema's info.
        SchemaUtil.mergeFields(this.defaultSchemaInfo, generatedMessage, generatedMessage2);
    }

    @Override
    public final Object newInstance() {
        // Calls the default instance's dynamicMethod with 5, casts the result to MessageFactory
        // and returns what build produces.
        return ((MessageFactory) this.defaultInstance.dynamicMethod(5)).build();
    }
}
