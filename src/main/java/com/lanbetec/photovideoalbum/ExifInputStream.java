/*
 * Reads binary data from a wrapped stream and counts the bytes consumed in position. Multi-byte
 * integers, and the float and double built on them, are assembled by hand, so byteOrder can switch
 * between big- and little-endian between reads. Booleans, chars and UTF strings go straight
 * through DataInputStream. mark, reset and skipBytes throw, so skipFully is the way to move
 * forward.
 */
package com.lanbetec.photovideoalbum;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ExifInputStream extends InputStream implements DataInput {
   /**
    * The integer readers compare byteOrder against these by identity, and ByteOrder has only these
    * two instances.
    */
   public static final ByteOrder littleEndian;
   public static final ByteOrder bigEndian;
   public final DataInputStream stream;
   /**
    * Running count of bytes consumed. The fixed-width readers add their width before reading, so
    * after an EOFException it already includes the failed read. skipFully adds only once every
    * byte has been skipped.
    */
   public int position;
   /**
    * Governs readShort, readUnsignedShort, readInt and readLong, and through them readFloat and
    * readDouble; readChar and readUTF always decode big-endian via DataInputStream.
    */
   public ByteOrder byteOrder;
   /**
    * Allocated the first time skipFully needs it and reused afterwards.
    */
   public byte[] scratchBuffer;

   public ExifInputStream(byte[] bytes) {
      this((InputStream)(new ByteArrayInputStream(bytes)), ByteOrder.BIG_ENDIAN);
   }

   public ExifInputStream(InputStream input) {
      this(input, ByteOrder.BIG_ENDIAN);
   }

   public ExifInputStream(InputStream input, ByteOrder order) {
      this.byteOrder = ByteOrder.BIG_ENDIAN;
      this.stream = new DataInputStream(input);
      this.stream.mark(0);
      this.position = 0;
      this.byteOrder = order;
   }

   /**
    * Tries skip first, and when skip makes no progress reads up to 8192 bytes into scratchBuffer
    * instead. For a count of 10000 with skip returning 0, the first pass reads 8192 bytes and the
    * next asks for the remaining 1808. Reaching end of stream throws EOFException and leaves
    * position unchanged.
    */
   public final void skipFully(int count) throws IOException {
      int skipped;
      int step;
      for(skipped = 0; skipped < count; skipped += step) {
         step = (int)this.stream.skip((long)(count - skipped));
         if (step <= 0) {
            int bufferSize = 8192;
            if (this.scratchBuffer == null) {
               this.scratchBuffer = new byte[bufferSize];
            }

            bufferSize = Math.min(bufferSize, count - skipped);
            if ((step = this.stream.read(this.scratchBuffer, 0, bufferSize)) == -1) {
               throw new EOFException("Reached EOF while skipping " + count + " bytes.");
            }
         }
      }

      this.position += skipped;
   }

   public final int available() throws IOException {
      return this.stream.available();
   }

   public final void mark(int readLimit) {
      throw new UnsupportedOperationException("Mark is currently unsupported");
   }

   public final int read(byte[] buffer, int offset, int length) throws IOException {
      int bytesRead = this.stream.read(buffer, offset, length);
      this.position += bytesRead;
      return bytesRead;
   }

   public final int read() throws IOException {
      ++this.position;
      return this.stream.read();
   }

   public final boolean readBoolean() throws IOException {
      ++this.position;
      return this.stream.readBoolean();
   }

   public final byte readByte() throws IOException {
      ++this.position;
      int value = this.stream.read();
      if (value < 0) {
         throw new EOFException();
      } else {
         return (byte)value;
      }
   }

   public final char readChar() throws IOException {
      this.position += 2;
      return this.stream.readChar();
   }

   /**
    * Goes through readLong, so it honours byteOrder and adds 8 to position there.
    */
   public final double readDouble() throws IOException {
      return Double.longBitsToDouble(this.readLong());
   }

   public final float readFloat() throws IOException {
      return Float.intBitsToFloat(this.readInt());
   }

   public final void readFully(byte[] buffer) throws IOException {
      this.position += buffer.length;
      this.stream.readFully(buffer);
   }

   public final void readFully(byte[] buffer, int offset, int length) throws IOException {
      this.position += length;
      this.stream.readFully(buffer, offset, length);
   }

   /**
    * A read of -1 in any slot makes the OR of the four values negative, which signals end of
    * stream. Bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian.
    */
   public final int readInt() throws IOException {
      this.position += 4;
      int ch1 = this.stream.read();
      int ch2 = this.stream.read();
      int ch3 = this.stream.read();
      int ch4 = this.stream.read();
      if ((ch1 | ch2 | ch3 | ch4) < 0) {
         throw new EOFException();
      } else if (this.byteOrder == littleEndian) {
         return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
      } else if (this.byteOrder != bigEndian) {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      } else {
         return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
      }
   }

   /**
    * Returns null without reading and without moving position.
    */
   public final String readLine() {
      Log.d("ExifInterface", "Currently unsupported");
      return null;
   }

   /**
    * Each byte is widened to long before shifting, because an int shift by 32 or more wraps its
    * distance and would lose the high bytes.
    */
   public final long readLong() throws IOException {
      this.position += 8;
      int ch1 = this.stream.read();
      int ch2 = this.stream.read();
      int ch3 = this.stream.read();
      int ch4 = this.stream.read();
      int ch5 = this.stream.read();
      int ch6 = this.stream.read();
      int ch7 = this.stream.read();
      int ch8 = this.stream.read();
      if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0) {
         throw new EOFException();
      } else if (this.byteOrder == littleEndian) {
         return ((long)ch8 << 56) + ((long)ch7 << 48) + ((long)ch6 << 40) + ((long)ch5 << 32) + ((long)ch4 << 24) + ((long)ch3 << 16) + ((long)ch2 << 8) + (long)ch1;
      } else if (this.byteOrder != bigEndian) {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      } else {
         return ((long)ch1 << 56) + ((long)ch2 << 48) + ((long)ch3 << 40) + ((long)ch4 << 32) + ((long)ch5 << 24) + ((long)ch6 << 16) + ((long)ch7 << 8) + (long)ch8;
      }
   }

   /**
    * The cast keeps the sign, so bytes FF FF yield -1, while readUnsignedShort returns 65535 for
    * the same bytes.
    */
   public final short readShort() throws IOException {
      this.position += 2;
      int ch1 = this.stream.read();
      int ch2 = this.stream.read();
      if ((ch1 | ch2) < 0) {
         throw new EOFException();
      } else if (this.byteOrder == littleEndian) {
         return (short)((ch2 << 8) + ch1);
      } else if (this.byteOrder != bigEndian) {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      } else {
         return (short)((ch1 << 8) + ch2);
      }
   }

   public final String readUTF() throws IOException {
      this.position += 2;
      return this.stream.readUTF();
   }

   public final int readUnsignedByte() throws IOException {
      ++this.position;
      return this.stream.readUnsignedByte();
   }

   public final int readUnsignedShort() throws IOException {
      this.position += 2;
      int ch1 = this.stream.read();
      int ch2 = this.stream.read();
      if ((ch1 | ch2) < 0) {
         throw new EOFException();
      } else if (this.byteOrder == littleEndian) {
         return (ch2 << 8) + ch1;
      } else if (this.byteOrder != bigEndian) {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      } else {
         return (ch1 << 8) + ch2;
      }
   }

   public final void reset() {
      throw new UnsupportedOperationException("Reset is currently unsupported");
   }

   public final int skipBytes(int n) {
      throw new UnsupportedOperationException("skipBytes is currently unsupported");
   }

   static {
      littleEndian = ByteOrder.LITTLE_ENDIAN;
      bigEndian = ByteOrder.BIG_ENDIAN;
   }
}
