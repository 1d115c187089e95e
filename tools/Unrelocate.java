// Build helper: the parcelize compiler plugin is published only "embeddable" (com.intellij relocated to
// org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the plain compiler, so this writes a copy of the
// plugin jar with the relocation undone in every class file's constant pool.
// Usage: java tools/Unrelocate.java IN.jar OUT.jar
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies the jar entry by entry, rewriting the constant pool of class files and copying every
 * other entry as is.
 */
public class Unrelocate {
    /**
     * The slash form matches internal names and descriptors such as
     * Lorg/jetbrains/kotlin/com/intellij/psi/PsiElement;, which becomes
     * Lcom/intellij/psi/PsiElement;, and the dot form matches dotted names.
     */
    static final String[][] SWAPS = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = fixClass(data);
                // A fresh entry that carries only the name lets ZipOutputStream work out the size
                // and CRC of the possibly changed bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] fixClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bytes);
        // These are the magic number and the minor and major versions, copied unchanged.
        out.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // Utf8 entry: ISO-8859-1 maps each byte to one char and back, so the ASCII
                    // swaps leave all other bytes untouched, and the new length is written.
                    byte[] raw = in.readNBytes(in.readUnsignedShort());
                    String s = new String(raw, StandardCharsets.ISO_8859_1);
                    for (String[] swap : SWAPS) s = s.replace(swap[0], swap[1]);
                    byte[] fixed = s.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(fixed.length);
                    out.write(fixed);
                    break;
                }
                // Long and Double entries take two pool slots.
                case 5: case 6: out.write(in.readNBytes(8)); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.write(in.readNBytes(2)); break;
                case 15: out.write(in.readNBytes(3)); break;
                // Integer, Float, the member references, NameAndType and the dynamic kinds each
                // carry four bytes.
                default: out.write(in.readNBytes(4)); break;
            }
        }
        // Whatever follows the pool refers to entries by index, and none are added or removed, so
        // it is copied unchanged.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
