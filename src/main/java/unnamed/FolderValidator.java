package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FolderValidator {
   private File folder;
   private String prefix;
   private boolean hasExpectedCount;
   private int expectedCount;
   private ValidationError[] results;
   private List<String> expectedNames = new ArrayList();
   private static final String[] strings;

   public FolderValidator(File folder) {
      this.expectedNames.addAll(Arrays.asList(strings[4], strings[16], strings[33], strings[24], strings[20], strings[5], strings[11], strings[2], strings[9], strings[0], strings[21]));
      this.folder = folder;
      this.prefix = null;
      this.results = new ValidationError[ValidationError.values().length];
   }

   public ValidationError[] check() {
      Log.logger.info(strings[19] + this.folder.getName());
      File loc = null;
      File img = null;
      File[] files;
      int count = (files = this.folder.listFiles()).length;

      for(int i = 0; i < count; ++i) {
         File f = files[i];
         if (f.isFile() && f.getName().equalsIgnoreCase(this.folder.getName() + strings[3])) {
            loc = f;
            Log.logger.info(this.folder.getName() + strings[22] + strings[39]);
            if (loc.length() > 0L) this.readInfo(loc);
         }

         if (f.isDirectory() && f.getName().equalsIgnoreCase(strings[14])) {
            img = f;
            Log.logger.info(this.folder.getName() + strings[22] + strings[36]);
            File[] images = img.listFiles();
            File p = images.length > 0 ? images[0] : null;
            Iterator iterator = this.expectedNames.iterator();

            while(p != null && iterator.hasNext()) {
               String string = (String)iterator.next();
               if (p.getName().endsWith(string)) {
                  this.prefix = p.getName().replace(string, "");
                  break;
               }
            }
         }
      }

      if (loc == null) {
         Log.logger.error(this.folder.getName() + strings[22] + strings[28]);
         this.results[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileNotFound;
      } else if (loc.length() == 0L) {
         Log.logger.error(this.folder.getName() + strings[22] + strings[8]);
         this.results[ValidationError.LocFileNotFound.getIndex()] = ValidationError.LocFileEmpty;
      }

      if (img == null) {
         Log.logger.error(this.folder.getName() + strings[22] + strings[15]);
         this.results[ValidationError.IMGFolderNotFound.getIndex()] = ValidationError.IMGFolderNotFound;
      } else {
         this.checkImages(img);
      }

      Log.logger.info(strings[13]);
      
      return this.results;
   }

   private void checkImages(File img) {
      if (this.hasExpectedCount) {
         if (img.listFiles().length < this.expectedCount) {
            Log.logger.error(this.folder.getName() + strings[22] + strings[35]);
            this.results[ValidationError.MissingImages.getIndex()] = ValidationError.MissingImages;
         }

         return;
      }

      if (this.prefix != null) {
         boolean hasEmpty = false;
         File[] files;
         int count = (files = img.listFiles()).length;

         for(int i = 0; i < count; ++i) {
            File f = files[i];
            String fileName = f.getName();
            if (f.length() == 0L) {
               hasEmpty = true;
            }

            if (fileName.startsWith(this.prefix)) {
               fileName = fileName.substring(this.prefix.length());
            }

            this.expectedNames.remove(fileName);
         }

         if (hasEmpty) {
            Log.logger.error(this.folder.getName() + strings[22] + strings[6]);
            this.results[ValidationError.NoColoredImages.getIndex()] = ValidationError.EmptyImages;
         }

         if (this.expectedNames.size() == 4 && this.expectedNames.containsAll(Arrays.asList(strings[34], strings[7], strings[12], strings[1]))) {
            Log.logger.error(this.folder.getName() + strings[22] + strings[32]);
            this.results[ValidationError.NoColoredImages.getIndex()] = ValidationError.NoColoredImages;
         } else if (!this.expectedNames.isEmpty()) {
            Log.logger.error(this.folder.getName() + strings[22] + strings[31]);
            this.results[ValidationError.MissingImages.getIndex()] = ValidationError.MissingImages;
         }

      }
   }

   private void readInfo(File loc) {
      try {
         String s = new String(Files.readAllBytes(loc.toPath()));
         if (!this.extractValue(s, strings[10]).equalsIgnoreCase(strings[29]) && !this.extractValue(s, strings[10]).equalsIgnoreCase(strings[38])) {
            Log.logger.info(this.folder.getName() + strings[22] + strings[27]);
            this.hasExpectedCount = false;
         } else {
            Log.logger.info(this.folder.getName() + strings[23] + strings[25]);
            this.hasExpectedCount = true;
            int basicImageWidth = Integer.parseInt(this.extractValue(s, strings[17]));
            int basicImageHeight = Integer.parseInt(this.extractValue(s, strings[26]));
            this.expectedCount = basicImageWidth / 1024 * (basicImageHeight / 1024) + 1;
         }
      } catch (IOException e) {
         Log.logger.error(strings[18]);
         e.printStackTrace();
      }

   }

   private String extractValue(String s, String key) {
      int keyIndex = s.lastIndexOf(key);
      int endIndex = s.indexOf('\n', keyIndex);
      String line = s.substring(keyIndex, endIndex);
      return line.split(strings[30])[1].replaceAll(strings[37], "").trim();
   }

   static {
      // Decodes the string table.
      String[] table = new String[40];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\f';
      int pos = -1;
      int seed = 109;
      boolean firstPart = true;
      Arrays.fill(table, "");

      while(packedLength > 0) {
         ++pos;
         char[] chars = packed.substring(pos, pos + partLength).toCharArray();
         int i = 0;

         do {
            int mask;
            switch(i % 7) {
            case 0:
               mask = 97;
               break;
            case 1:
               mask = 59;
               break;
            case 2:
               mask = 37;
               break;
            case 3:
               mask = 62;
               break;
            case 4:
               mask = 70;
               break;
            case 5:
               mask = 51;
               break;
            default:
               mask = 69;
            }

            chars[i] = (char)(chars[i] ^ (seed ^ mask));
            ++i;
         } while(i < chars.length);

         table[count++] = (new String(chars)).intern();
         if ((pos += partLength) < packedLength) {
            partLength = packed.charAt(pos);
         } else if (firstPart) {
            packed = "";
            packedLength = "".length();
            partLength = '\u0003';
            pos = -1;
            seed = 82;
            firstPart = false;
         } else {
            break;
         }
      }
      strings = table;
   }
}
