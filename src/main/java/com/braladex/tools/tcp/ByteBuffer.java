/*
 * A growable byte array for building and parsing little-endian binary messages. Writes append at
 * length and grow the array through CheckCapacity, and GetBytes copies out only the written bytes.
 * Reads advance a separate cursor, pos, from the start of the array without bounds checks, so
 * reading past the end throws ArrayIndexOutOfBoundsException. Strings and arrays carry a length
 * prefix before their content. The byte[] constructor wraps the given array with length 0, so
 * reads see all of it while writes overwrite it from index 0.
 */
package com.braladex.tools.tcp;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ByteBuffer {

    /**
     * Capacity only; bytes past length are not part of the written content.
     */
    private byte[] buffer;
    private int length = 0;
    private int pos = 0;

    public ByteBuffer() {
        buffer = new byte[32];
    }

    public ByteBuffer(int size) {
        buffer = new byte[size];
    }

    public ByteBuffer(byte[] data) {
        buffer = data;
    }

    public byte[] GetBytes() {
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        return data;
    }

    public void SkipBytes(int bytesToSkip) {
        pos += bytesToSkip;
    }

    public int GetPos() {
        return pos;
    }

    /**
     * Compares with the array size, not length, which fits buffers wrapped around received data.
     */
    public boolean EOF() {
        return pos == buffer.length;
    }

    public void SetPos(int pos) {
        this.pos = pos;
    }

    // Write ----------------------------------------------------------------

    public void WriteByte(int b) {
        CheckCapacity(1);
        // Maps 128–255 to the same bit pattern; for example, 200 becomes -56, which is 0xC8.
        if (b > 127)
            b = b - 256;
        buffer[length++] = (byte) b;
    }

    public void WriteShort(int number) {
        CheckCapacity(2);

        buffer[length++] = (byte) number;
        // Low byte first, so 0x1234 is stored as 0x34, 0x12. Bits above 16 are dropped.
        buffer[length++] = (byte) (number >>> 8);
    }

    public void WriteInt(int number) {
        CheckCapacity(4);

        buffer[length++] = (byte) number;
        buffer[length++] = (byte) (number >>> 8);
        buffer[length++] = (byte) (number >>> 16);
        buffer[length++] = (byte) (number >>> 24);
    }

    public void WriteLong(long number) {
        CheckCapacity(8);

        buffer[length++] = (byte) number;
        buffer[length++] = (byte) (number >>> 8);
        buffer[length++] = (byte) (number >>> 16);
        buffer[length++] = (byte) (number >>> 24);
        buffer[length++] = (byte) (number >>> 32);
        buffer[length++] = (byte) (number >>> 40);
        buffer[length++] = (byte) (number >>> 48);
        buffer[length++] = (byte) (number >>> 56);
    }

    public void WriteDouble(Double rawdouble) {
        CheckCapacity(8);

        long number = Double.doubleToLongBits(rawdouble);

        buffer[length++] = (byte) number;
        buffer[length++] = (byte) (number >>> 8);
        buffer[length++] = (byte) (number >>> 16);
        buffer[length++] = (byte) (number >>> 24);
        buffer[length++] = (byte) (number >>> 32);
        buffer[length++] = (byte) (number >>> 40);
        buffer[length++] = (byte) (number >>> 48);
        buffer[length++] = (byte) (number >>> 56);
    }

    public void WriteString(String str) {
        byte[] data;
        try {
            data = str.getBytes("Cp1251");
        } catch (UnsupportedEncodingException e) {
            data = str.getBytes();
        }
        // The prefix keeps only the low 16 bits of the byte count, so it matches strings of up to
        // 65535 encoded bytes. If Cp1251 is unavailable, the platform default charset is used.
        WriteShort(data.length);
        CheckCapacity(data.length);

        System.arraycopy(data, 0, buffer, length, data.length);
        length += data.length;
    }

    public void WriteXml(String str) {
        byte[] data;
        try {
            data = str.getBytes("Cp1251");
        } catch (UnsupportedEncodingException e) {
            data = str.getBytes();
        }
        WriteInt(data.length);
        CheckCapacity(data.length);

        System.arraycopy(data, 0, buffer, length, data.length);
        length += data.length;
    }

    public void WriteData(byte[] data) {
        CheckCapacity(data.length);

        for (byte b : data) {
            buffer[length++] = b;
        }
    }

    public void WriteIntArray(int[] numbers) {
        // Reserves the whole array up front so the per-value writes below never reallocate.
        CheckCapacity(2 + numbers.length * 4);

        WriteShort(numbers.length);
        for (int num : numbers)
            WriteInt(num);
    }

    // Read ----------------------------------------------------------------

    public int ReadByte() {
        int result = (buffer[pos++] & 0xff);

        if (result < 0)
            result = result + 256;
        return result;
    }

    public int ReadShort() {
        int result = 0;
        // Unsigned result from 0 to 65535.
        result += buffer[pos++] & 0xff;
        result += (buffer[pos++] & 0xff) << 8;
        return result;
    }

    public int ReadInt() {
        int result = 0;
        result += buffer[pos++] & 0xff;
        result += (buffer[pos++] & 0xff) << 8;
        result += (buffer[pos++] & 0xff) << 16;
        // The top byte shifted by 24 reaches the sign bit, so values at or above 0x80000000 come
        // back negative, mirroring WriteInt.
        result += (buffer[pos++] & 0xff) << 24;
        return result;
    }

    public long ReadInt64() {
        long result = 0;
        result += buffer[pos++] & 0xff;
        result += ((long) buffer[pos++] & 0xff) << 8;
        result += ((long) buffer[pos++] & 0xff) << 16;
        result += ((long) buffer[pos++] & 0xff) << 24;
        result += ((long) buffer[pos++] & 0xff) << 32;
        result += ((long) buffer[pos++] & 0xff) << 40;
        result += ((long) buffer[pos++] & 0xff) << 48;
        result += ((long) buffer[pos++] & 0xff) << 56;
        return result;
    }

    public double ReadDouble() {
        long result = ReadInt64();
        return Double.longBitsToDouble(result);
    }

    public String ReadString() {
        int len = ReadShort();
        // The length counts bytes. ConvertFromCp1251 decodes one char per byte.
        String str = ConvertFromCp1251(buffer, pos, len);
        pos += len;
        return str;
    }

    public String ReadXml() throws UnsupportedEncodingException {
        int len = ReadInt();
        // The 4-byte length counts bytes, not characters.
        String str = new String(Arrays.copyOfRange(buffer, pos, pos + len), "UTF-8");
        pos += len;
        return str;
    }

    public int[] ReadIntArray() {
        int len = ReadShort();
        int[] result = new int[len];

        for (int i = 0; i < len; i++) {
            result[i] = ReadInt();
        }
        return result;
    }

    public String[] ReadStringArray() {
        int len = ReadShort();
        String[] result = new String[len];

        for (int i = 0; i < len; i++) {
            result[i] = ReadString();
        }
        return result;
    }

    public byte[] ReadBinary() {
        int len = ReadInt();
        byte[] data = new byte[len];
        System.arraycopy(buffer, pos, data, 0, len);
        pos += len;
        return data;
    }

    public byte[] ReadData(int len) {
        byte[] data = new byte[len];
        System.arraycopy(buffer, pos, data, 0, len);
        pos += len;
        return data;
    }

    // ----------------------------------------------------------------------

    private void CheckCapacity(int moreSpaceNeeded) {
        // For example, a 32-byte array holding 30 bytes that needs 8 more grows to 64. If it needs
        // 100 more, it grows to exactly 130, because doubling would not fit.
        if (length + moreSpaceNeeded > buffer.length) {
            byte[] newBuffer;
            if (length + moreSpaceNeeded > buffer.length * 2) {
                newBuffer = new byte[moreSpaceNeeded + length];
            } else {
                newBuffer = new byte[buffer.length * 2];
            }
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }

    private String ConvertFromCp1251(byte[] data, int offset, int len) {
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            int b = data[offset + i] & 0xFF;
            // Bytes 0xC0–0xFF shift by 0x350, so 0xC0 becomes U+0410 and 0xFF becomes U+044F. 0xA8
            // and 0xB8 map to U+0401 and U+0451, and any other byte becomes the char with the same
            // value.
            if (b >= 0xC0 && b <= 0xFF) {
                b = b + 0x350;
            } else if (b == 0xA8) {
                b = 0x401;
            } else if (b == 0xB8) {
                b = 0x451;
            }
            sb.append((char) b);
        }
        return sb.toString();
    }
}
