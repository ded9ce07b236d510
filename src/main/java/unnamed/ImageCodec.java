/*
 * Packs three same-sized layer images (a grayscale layer whose value becomes alpha, a colour layer
 * and a white mask) into one ARGB PNG and unpacks them again. mergeFolder finds the layers by file
 * name, mergeLayers folds them into one image, encodePng encodes it, and writeHeader replaces the
 * start of the PNG bytes with the interleaved height and width before saveBytes writes them.
 * splitFolder reverses this: applyHeader copies the header bytes back, decodeImage decodes, and
 * splitLayers and buildMask rebuild the layers. Each step appends timing text to the shared static
 * log when it is non-null, and all names and messages come from the strings table filled in the
 * static initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class ImageCodec {
    /**
     * Compared against pixels after their alpha byte has been masked off, so only pure white RGB
     * matches.
     */
    private static final int WHITE_RGB = 0x00FFFFFF;
    private static final int LOW_BIT_CLEAR_MASK = 0x00FEFEFE;
    /**
     * Bytes that applyHeader writes back over the start of a packed file.
     */
    private static final byte[] header;
    /**
     * Shared by all instances and created in the static initializer; every method checks it for
     * null before appending.
     */
    public static JTextArea log;
    private static final String newline = "\n";
    /**
     * Set by collectImages to the copy target and kept on the instance.
     */
    private Path outputDir;
    /**
     * Returns null when reading fails; ImageIO.read also yields null when no reader fits the file,
     * and in that case the load is still logged.
     */
    public BufferedImage loadImage(String path){ long start = System.currentTimeMillis();
        BufferedImage image = null;
        try {
             image = ImageIO.read(new File(path));
        } catch (IOException logger) {
            Log.logger.debug(Log.stackTrace(logger));
            return null;
        }
        if (log!=null){ log.append(strings[22] + path + strings[35] + (System.currentTimeMillis() - start) + strings[17] + newline);
        }return image;
    }
    /**
     * Reads the whole file into memory; any failure is debug-logged and turns into a null result.
     */
    public byte[] readBytes(String path){ long start = System.currentTimeMillis();
        byte[] image = null;
        try {
             image = Files.readAllBytes(Paths.get(path));
             if (log!=null){ log.append(strings[4] + path + strings[0] + (System.currentTimeMillis() - start) + strings[17] + newline);
             }return image;
        } catch (Exception logger) {
            Log.logger.debug(Log.stackTrace(logger));
            return null;
        }
    }
    /**
     * Delegates the PNG write to ImageUtils, then logs the elapsed time.
     */
    public void saveImage(BufferedImage image, String file) {long start = System.currentTimeMillis();
        ImageUtils.write(image, file, ImageFormat.PNG);
        if (log!=null){ log.append(strings[37] + file + strings[35] + (System.currentTimeMillis() - start) + strings[17] + newline);
        }
    }
    /**
     * Write errors are only debug-logged, and the timing line is appended even when the write
     * failed.
     */
    public void saveBytes(byte[] image, String file) {long start = System.currentTimeMillis();
        try { FileOutputStream fos = new FileOutputStream(file);
            fos.write(image);
            fos.close();
        } catch (Exception logger) {
            Log.logger.debug(Log.stackTrace(logger));
        }
        if (log!=null){ log.append(strings[30] + file + strings[35] + (System.currentTimeMillis() - start) + strings[17] + newline);
        }
    }
    /**
     * Returns null on a read error or when ImageIO recognises no format in the bytes.
     */
    public static BufferedImage decodeImage(byte[] buffer) {
        BufferedImage image = null;
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            image = ImageIO.read(inputStream);
        } catch (IOException logger) {
            Log.logger.debug(Log.stackTrace(logger));
        }
        return image;
    }
    /**
     * Returns null if encoding throws; otherwise the complete PNG byte stream.
     */
    public static byte[] encodePng(BufferedImage img) {
        byte[] buffer = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, ImageFormat.PNG.formatName(), baos);
            baos.flush();
            buffer = baos.toByteArray();
            baos.close();
        } catch (IOException logger) {
            Log.logger.debug(Log.stackTrace(logger));
        }
        return buffer;
    }
    // Interleaves the height and width bytes into the first eight bytes of the data
    private byte[] writeHeader(byte[] data, int height, int width) { long start = System.currentTimeMillis();
        // Example: height 300 (0x012C) and width 500 (0x01F4) give the leading bytes 00 00 00 00
        // 01 2C 01 F4, the high halves of both numbers first, then the low halves. Bytes from
        // header.length onward are copied unchanged.
        byte[] b = new byte[data.length];
        byte[] h = ByteBuffer.allocate(4).putInt(height).array();
        byte[] w = ByteBuffer.allocate(4).putInt(width).array();
        System.arraycopy(h,0, b,0, 2);
        System.arraycopy(w,0, b,2, 2);
        System.arraycopy(h,2,b,4, 2);
        System.arraycopy(w,2,b,6, 2);
        System.arraycopy(data,header.length, b,header.length, data.length-header.length);
        if (log!=null){ log.append(strings[34] + (System.currentTimeMillis() - start) + strings[17] + newline);
        }return b;
    }
    /**
     * Requires data to be at least header.length long; a shorter array makes arraycopy throw,
     * which is logged and returns null.
     */
    private byte[] applyHeader(byte[] data){ long start = System.currentTimeMillis();
        byte[] b = null;
        try {
            b = new byte[data.length];
            System.arraycopy(header,0,b,0,header.length);
            System.arraycopy(data,header.length,b,header.length,data.length-header.length);
            if (log!=null){ log.append(strings[29] + (System.currentTimeMillis() - start) + strings[17] + newline);
            }return b;
        } catch (Exception logger) {
            Log.logger.debug(Log.stackTrace(logger));
            return null;
        }
    }
    /**
     * Undoes writeHeader's interleaving, so the sample bytes 00 00 00 00 01 2C 01 F4 read back as
     * height 300, width 500; data needs at least eight bytes.
     */
    public Dimension readDimensions(byte[] data) {
        byte[] h = new byte[4];
        byte[] w = new byte[4];
        System.arraycopy(data,0, h,0, 2);
        System.arraycopy(data,2, w,0, 2);
        System.arraycopy(data,4,h,2, 2);
        System.arraycopy(data,6,w,2, 2);
        int height = ByteBuffer.allocate(4).put(h).getInt();
        int width = ByteBuffer.allocate(4).put(w).getInt();
        return new Dimension(width,height);
    }
    // The lowest bit of each colour channel marks whether the mask pixel is white
    private BufferedImage mergeLayers(BufferedImage imgBw, BufferedImage imgColor, BufferedImage imgWhite) {
        // Output size follows imgBw, so imgColor and imgWhite must be at least as large or getRGB
        // throws.
        int height = imgBw.getHeight();
        int width = imgBw.getWidth();
        int r, g, b, flag;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int stop = 0;
        long begin = System.currentTimeMillis();
        for (int y = stop; y < height; y++) for (int x = stop; x < width; x++) {
            int getTrue = imgColor.getRGB(x, y);
            int nTrue = imgBw.getRGB(x, y);
            int flagOne = imgWhite.getRGB(x, y) & 0x00ffffff;
            // White mask pixel: all three low bits are cleared, so colour 0x123457 becomes
            // 0x123456. Any other mask pixel: only the blue low bit is set, so 0x123456 becomes
            // 0x123457.
            if (flagOne == WHITE_RGB) {
                r = (getTrue >> 16) & 0xff;
                g = (getTrue >> 8) & 0xff;
                b = getTrue & 0xff;
                r &= 0xFE;
                g &= 0xFE;
                b &= 0xFE;
                flag = (r << 16) | (g << 8) | b;
            } else {
                flag = getTrue & 0x00ffffff;
                flag |= 0x01;
            }
            // Alpha is the lowest byte of the grayscale pixel; for a gray image getRGB returns
            // equal R, G and B, so this is its gray level.
            image.setRGB(x, y, (nTrue & 0xff) << 24 | (flag & 0x00ffffff));
        }
        if (log!=null){ log.append(strings[7] + (System.currentTimeMillis() - begin) + strings[17] + newline);
        }return image;
    }
    /**
     * outImg and outImgBw must already match inImg's size; outImgBw must be backed by a byte
     * buffer with one byte per pixel, such as the TYPE_BYTE_GRAY image splitFolder creates.
     */
    private void splitLayers(BufferedImage inImg, BufferedImage outImg, BufferedImage outImgBw) {
        int bw, width, height;width = inImg.getWidth(); height = inImg.getHeight(); int n0 = 0;
        // Writes go straight into the raster's own buffer at index x + y * width, one row after
        // another.
        byte[] array = ((DataBufferByte) outImgBw.getRaster().getDataBuffer()).getData();
        long begin = System.currentTimeMillis();
        for (int y = n0; y < height; y++) for (int x = n0; x < width; x++) {
            int p = inImg.getRGB(x, y);
            bw = (p >> 24) & 0xff;
            // The alpha byte is dropped here and kept only in the gray layer.
            outImg.setRGB(x, y, (((p >> 16) & 0xff) << 16) | (((p >> 8) & 0xff) << 8) | (p & 0xff));
            array[x + y * width] = (byte) bw;
        }
        outImgBw.getRaster().setDataElements(0, 0, width, height, array);
        if (log!=null) {
            log.append(strings[3] + (System.currentTimeMillis() - begin) + strings[17] + newline);
        }
    }
    /**
     * Decodes the restored bytes a second time rather than reusing splitFolder's decoded image.
     */
    private BufferedImage buildMask(byte[] data){ long start = System.currentTimeMillis();
        BufferedImage indexed;
        BufferedImage img = decodeImage(data);
        indexed = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) {
            // A pixel whose three channel low bits are all zero becomes white; every other pixel
            // keeps the new image's initial black. After mergeLayers, non-white mask pixels always
            // have the blue low bit set, so they stay black.
            if(((img.getRGB(x, y)) & (0x00010101)) == 0) { indexed.setRGB(x, y, WHITE_RGB); }
        }
        if (log!=null) {
            log.append(strings[23] + (System.currentTimeMillis() - start) + strings[1] + newline);
        }return indexed;
    }
    /**
     * Deletes every listed entry of dir except names containing either of two table entries,
     * logging success or failure per file.
     */
    private void deleteListed(String dir, String[] dirs){
        for(int i=0; i<dirs.length; i++) {
            boolean h;
            if (dirs[i].contains(strings[27]) || dirs[i].contains(strings[26])) continue;
            File file = new File(dir + "" + dirs[i]);
            // h records the delete result so the failure branch runs exactly when the delete did
            // not succeed.
            if (h=file.delete()) {
                if (log!=null) {
                    log.append(strings[13] + file.getAbsolutePath() + "\n");
                }
            }if (!h) {
                if (log!=null) {
                    log.append(strings[5] + file.getAbsolutePath() + "\n");
                }
            }
        }
    }
    /**
     * Runs two passes over the same listing: the first with an empty layer name, the second with a
     * table entry as layer name. Each pass merges only when all three layer files were found.
     */
    public void mergeFolder(File parentDir) {
        String[] dirs = parentDir.list();
        String appDir = parentDir.getAbsolutePath();
        String prefix="", layerName="";
        byte[] wPng;
        int wWidth = 0;
        int wHeight = 0;

        boolean isMerged = false;
        for (int mode = 0; mode < 2; mode++) {
            if (mode == 1) {
                layerName = strings[12];
            }
            BufferedImage wBW = null;
            BufferedImage wFilled = null;
            BufferedImage wTrue = null;
                for (int i = 0; i < dirs.length; i++) {
                    if (dirs[i].contains(strings[8] + layerName + "")) {
                        // The prefix is the file name before the marker plus layer name, and it is
                        // reused for the output name.
                        int stop = dirs[i].indexOf(strings[14] + layerName + ""); prefix = dirs[i].subSequence(0, stop).toString();
                        wBW = loadImage(appDir + "" + dirs[i]);
                    }
                    if (dirs[i].contains(strings[20] + layerName + "")) {
                        wFilled = loadImage(appDir + "" + dirs[i]);
                    }
                    if (dirs[i].contains(strings[6] + layerName + "")) {
                        wTrue = loadImage(appDir + "" + dirs[i]);
                    }
                }
            // If a later pass finds a layer, it replaces the earlier one; one missing layer skips
            // the whole pass.
            if ((wTrue != null) && (wBW != null) && (wFilled != null)) {
                wHeight = wBW.getHeight(); wWidth = wBW.getWidth();
                BufferedImage wMerged = mergeLayers(wBW, wTrue, wFilled);
                wPng = encodePng(wMerged);
                byte[] wHd = writeHeader(wPng, wHeight, wWidth);
                if (wHd != null) {
                    saveBytes(wHd, appDir + "" + prefix + layerName + strings[36]); isMerged = true;
                } else isMerged = false;
            }
        }

        // isMerged reflects the last pass that found all three layers, and then every non-excluded
        // file in the folder is deleted, the source layers included.
        if (isMerged) {
            deleteListed(appDir, dirs);
        }
        if (log!=null){ log.append(strings[38] + parentDir + newline);
        }
    }
    /**
     * Each entry whose name ends with the packed-file suffix produces three files named from its
     * prefix: colour, gray and mask.
     */
    public void splitFolder(File parentDir){
        String appDir = parentDir.getAbsolutePath();
        String[] dirs = parentDir.list();
        BufferedImage img = null;
        byte[] data;
        BufferedImage wBW = null;
        BufferedImage wFilled = null;
        BufferedImage wTrue = null;

        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].endsWith(strings[16])) {
                // Assumes the name contains the marker; indexOf returning -1 would make
                // subSequence throw.
                int stop = dirs[i].indexOf(strings[26]); String prefix = dirs[i].subSequence(0, stop).toString();

                String aTrue = appDir + "" + prefix + strings[11];
                String aBW = appDir + "" + prefix + strings[28];
                String aFilled = appDir + "" + prefix + strings[32];

                // The header has to be restored before decoding, since writeHeader overwrote the
                // start of the PNG bytes.
                data = readBytes(appDir + "" + dirs[i]); data=applyHeader(data);
                img = decodeImage(data);

                wTrue = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
                wBW = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
                splitLayers(img, wTrue, wBW);

                saveImage(wTrue, aTrue); saveImage(wBW, aBW);
                // Built from the restored bytes so the low bits written by mergeLayers are read
                // back unchanged.
                wFilled = buildMask(data);
                saveImage(wFilled, aFilled);
            }
        }
        if (log!=null) { log.append(strings[33] + parentDir + newline);
        }
    }
    /**
     * Looks for one specific entry in root; without it an empty list is returned and nothing is
     * copied.
     */
    public ArrayList<File> collectImages(File root) {
        ArrayList<File> list = new ArrayList<>();
        String[] dirs = root.list();
        String[] imgDirs;
        String from = "";
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].equals(strings[25]))
                from = root.getAbsolutePath() + "" + dirs[i];
        }
        if (from.equals("")) {
            return list;
        }
        Path searchIn = Paths.get(from, strings[31]);
        // Copies the whole search tree into outputDir before the listing starts.
        outputDir = Paths.get(from, strings[10]);
        copyRecursive(searchIn.toFile(), outputDir.toFile());
        dirs = searchIn.toFile().list();
        for (int i = 0; i < dirs.length; i++) {
            Path currentPath = searchIn.resolve(dirs[i]);
            // Skips plain files and one excluded subdirectory name.
            if (currentPath.toFile().isDirectory() && !currentPath.endsWith(strings[18])) {
                Path collectFrom = Paths.get(currentPath + strings[9]);
                imgDirs = collectFrom.toFile().list();
                for (int e = 0; e < imgDirs.length; e++) {
                    // Each listed name gets a fixed suffix appended; the file does not have to
                    // exist to be added.
                    Path image = collectFrom.resolve(imgDirs[e] + strings[2]);
                    log.append(image.toString() + newline);
                    list.add(image.toFile());
                } } }
        return list;
    }
    /**
     * Copies a file or a whole directory tree; a missing source is only logged.
     */
    public static void copyRecursive(File src, File dst) { if(!src.exists()){
        if (log!=null) {
            log.append(strings[21] + src.getAbsolutePath() + strings[15] + newline);
        }
        return; }
        // Each recursive call has its own try, so an IOException in one file is logged and its
        // siblings are still copied.
        try { if (src.isDirectory()) { if (!dst.exists()) { dst.mkdir();
                if (log!=null) {
                    log.append(strings[24] + src + strings[19] + dst + newline);
                }
            } String[] files = src.list(); for (String file : files) {
                File srcFile = new File(src, file); File dstFile = new File(dst, file);
                copyRecursive(srcFile, dstFile); } } else { InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024]; int length; while ((length = in.read(buffer)) > 0) { out.write(buffer, 0, length); }
                in.close(); out.close(); }
        } catch (IOException e) { Log.logger.debug(Log.stackTrace(e));}
    }
    /**
     * Filled only by the static initializer; every lookup by index relies on its 39 slots.
     */
    private static final String[] strings;
    // Decodes the string table from two length-prefixed blobs, each chunk XORed with a rotating key
    static {
        // Slots are pre-filled with empty strings so an index that is never decoded still yields a
        // non-null value.
        String[] decoded = new String[39];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 3;
        int pos = -1;
        int key = 1;
        boolean secondBlob = false;
        java.util.Arrays.fill(decoded, "");
        while (blobLength > 0) {
            pos++;
            // pos is one before the chunk start because the previous step left it on the length
            // character.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int shift;
                // The XOR value cycles through seven constants by position within the chunk, each
                // combined with the blob's key.
                switch (j % 7) {
                    case 0:
                        shift = 36;
                        break;
                    case 1:
                        shift = 116;
                        break;
                    case 2:
                        shift = 53;
                        break;
                    case 3:
                        shift = 29;
                        break;
                    case 4:
                        shift = 116;
                        break;
                    case 5:
                        shift = 62;
                        break;
                    default:
                        shift = 70;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ shift));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the character at pos gives the length of the next chunk; when the
            // blob is used up, decoding moves to the second blob.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // Only two blobs exist, so finishing the second ends the loop.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = 6;
            pos = -1;
            key = 88;
            secondBlob = true;
        }
        // Assigned last so the table is complete before any method can read it.
        strings = decoded;
        header = new byte[]{};
        log = new JTextArea();
    }
}
