/*
 * Checks the two static t.a overloads against a minimal thrift union, Note. The byte array
 * returned for a Note, passed back with an empty Note, must restore the same field and value. Null
 * input, an unset union, null bytes and truncated bytes must each give null or a TException. Note
 * implements only what the standard scheme needs for one string field with id 1.
 */
package com.xiaomi.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TUnion;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

// Robolectric because a failed conversion is logged through android.util.Log
@RunWith(RobolectricTestRunner.class)
public class ThriftBytesTest {

	// the smallest TBase: a thrift union with one string field
	static class Note extends TUnion<Note, Note.Field> {
		enum Field implements TFieldIdEnum {
			TEXT;

			public short getThriftFieldId() {
				return 1;
			}

			public String getFieldName() {
				return "text";
			}
		}

		Note() {
		}

		Note(String text) {
			super(Field.TEXT, text);
		}

		protected void checkType(Field field, Object value) {
			// The cast is the type check: a value that is not a String throws ClassCastException
			// before the union stores it.
			String.class.cast(value);
		}

		protected Object standardSchemeReadValue(TProtocol in, TField field) throws TException {
			// Only field 1 of type STRING is read. Any other field is skipped with TProtocolUtil
			// so the protocol stays aligned, and the method returns null for it.
			if (field.id == 1 && field.type == TType.STRING) {
				return in.readString();
			}
			TProtocolUtil.skip(in, field.type);
			return null;
		}

		protected void standardSchemeWriteValue(TProtocol out) throws TException {
			out.writeString((String) value_);
		}

		protected Object tupleSchemeReadValue(TProtocol in, short id) {
			// Only the standard scheme is implemented; reading or writing under a tuple-scheme
			// protocol throws.
			throw new UnsupportedOperationException();
		}

		protected void tupleSchemeWriteValue(TProtocol out) {
			throw new UnsupportedOperationException();
		}

		protected TStruct getStructDesc() {
			return new TStruct("Note");
		}

		protected TField getFieldDesc(Field field) {
			return new TField("text", TType.STRING, (short) 1);
		}

		/**
		 * Note has a single field, so every id maps to TEXT, even ids it never writes.
		 */
		protected Field enumForId(short id) {
			return Field.TEXT;
		}

		public Field fieldForId(int id) {
			return Field.TEXT;
		}

		public Note deepCopy() {
			return new Note((String) value_);
		}

		public int compareTo(Note other) {
			// String.valueOf turns an unset value into "null", so comparing unset Notes does not
			// throw.
			return String.valueOf(value_).compareTo(String.valueOf(other.value_));
		}
	}

	@Test
	public void objectSurvivesBytesRoundTrip() throws TException {
		byte[] bytes = t.a(new Note("早新闻 7:00"));
		Note back = new Note();
		t.a(back, bytes);
		assertEquals(Note.Field.TEXT, back.getSetField());
		assertEquals("早新闻 7:00", back.getFieldValue());
	}

	@Test
	public void badInputAndUnwritableObjects() {
		assertNull(t.a(null));
		// a union with no value set cannot be written: null, not an exception
		assertNull(t.a(new Note()));
		byte[] bytes = t.a(new Note("x"));
		// A null array and a 3-byte prefix of a valid encoding must both make the read throw
		// TException. fail() throws AssertionError, which the catch does not swallow, so an
		// accepted input fails the test.
		for (byte[] bad : new byte[][] { null, Arrays.copyOf(bytes, 3) }) {
			try {
				t.a(new Note(), bad);
				fail();
			} catch (TException expected) {
			}
		}
	}
}
