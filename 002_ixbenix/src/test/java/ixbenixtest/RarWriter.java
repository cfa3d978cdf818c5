package ixbenixtest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Writes a RAR 4 archive whose entries are stored (method 0x30, not packed), as the program's
 * plates need them; no RAR writer is served here.
 */
public class RarWriter {

    /**
     * Writes the archive.
     * @param rar the file to write
     * @param entries entry name (with "/") to its data, in archive order
     * @throws IOException when the file cannot be written
     */
    public static void write(File rar, Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00 });
        block(out, 0x73, 0, new byte[6]);
        // Entries go out in the map's iteration order.
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
            byte[] data = e.getValue();
            CRC32 crc = new CRC32();
            crc.update(data);
            ByteArrayOutputStream h = new ByteArrayOutputStream();
            // Stored data is not packed, so both sizes equal its length and the data follows its
            // header directly.
            le(h, data.length, 4);                  // packed size
            le(h, data.length, 4);                  // unpacked size
            h.write(3);                             // host OS: Unix
            le(h, crc.getValue(), 4);
            le(h, (32L << 25) | (1 << 21) | (1 << 16), 4); // DOS time: 2012-01-01 00:00
            h.write(20);                            // version needed: 2.0
            h.write(0x30);                          // method: stored
            le(h, name.length, 2);
            le(h, 0100644, 4);                      // attributes: a plain file
            h.write(name);
            block(out, 0x74, 0x8000, h.toByteArray());
            out.write(data);
        }
        block(out, 0x7B, 0x4000, new byte[0]);
        Files.write(rar.toPath(), out.toByteArray());
    }

    /** Writes one block: CRC16, type, flags, size, then the rest of its header. */
    private static void block(ByteArrayOutputStream out, int type, int flags, byte[] rest) throws IOException {
        ByteArrayOutputStream h = new ByteArrayOutputStream();
        h.write(type);
        le(h, flags, 2);
        // Size counts the whole header: two CRC bytes, type, two flag bytes and two size bytes
        // make 7, plus rest; the main header's six zero bytes give 13.
        le(h, 7 + rest.length, 2);
        h.write(rest);
        CRC32 crc = new CRC32();
        crc.update(h.toByteArray());
        // Only the low 16 bits of the CRC32 over type through rest are kept, since le writes two
        // bytes.
        le(out, crc.getValue(), 2);
        h.writeTo(out);
    }

    /**
     * Little-endian, low byte first: 0x1234 over two bytes gives 0x34, 0x12; higher bytes are
     * dropped.
     */
    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int b = 0; b < bytes; b++) {
            out.write((int) (value >> (8 * b)) & 0xFF);
        }
    }
}
