/*
 * Converts thrift objects to and from byte arrays. One overload fills an existing object from
 * bytes using a deserializer built with its no-argument constructor. The other serializes with the
 * binary protocol and returns null when given null or when serialization throws.
 */
package com.xiaomi.b.a;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Converts thrift objects to and from bytes.
 */
public class t {
    public static void a(TBase thriftedObject, byte[] bytes) throws TException {
        // A null array is rejected with a TException rather than handed to the deserializer.
        if (bytes != null) {
            TDeserializer deserializer = new TDeserializer();
            deserializer.deserialize(thriftedObject, bytes);
        } else {
            throw new TException("the message byte is empty.");
        }
    }

    public static byte[] a(TBase thriftedObject) {
        byte[] bytes = null;
        if (thriftedObject != null) {
            try {
                TSerializer serializer = new TSerializer(new TBinaryProtocol.Factory());
                bytes = serializer.serialize(thriftedObject);
            } catch (TException e) {
                // The failure is logged and swallowed, so callers must treat a null result as a
                // failed conversion.
                com.xiaomi.channel.commonutils.logger.b.a("convertThriftObjectToBytes catch TException.", e);
            }
        }
        return bytes;
    }
}
