/*
 * Holds one image together with its detected keypoints, descriptors and two optional arrays of
 * per-image values, and keeps them in files between runs. Features come either from running a
 * Feature2D detector on the image or from reading keypoint, descriptor and image files saved
 * earlier. loadOrDetect builds the three file paths from a directory, prefix and index, loads them
 * when all exist, and otherwise detects the features, saves them and logs the result. The detect
 * and load paths each call reset first, so fields from earlier use fall back to their unset
 * defaults.
 */
package app.stitch;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Log;

public class FeatureCache {
   /**
    * -1 marks an index that has not been assigned; reset restores it.
    */
   int index = -1;
   /**
    * -1.0 marks an unset factor, as for index.
    */
   double factor = -1.0;
   Mat image = null;
   double[] initialValues = null;
   /**
    * Starts as an empty Mat because detectAndCompute writes its output into this object rather
    * than returning a new one.
    */
   Mat descriptors = new Mat();
   /**
    * Output target for detectAndCompute, like descriptors.
    */
   MatOfKeyPoint keyPoints = new MatOfKeyPoint();
   double[] refinedValues = null;
   /**
    * Five entries: slots 1, 2 and 4 are format patterns taking a prefix and an index for the
    * descriptor, keypoint and image file names, and slots 0 and 3 are text pieces for the log
    * message in loadOrDetect.
    */
   private static final String[] STRINGS;

   // Decodes the string table.
   static {
      String[] table = new String[5];
      int index = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '&';
      int position = -1;
      // Pre-filling with empty strings means any slot that is never written reads as an empty
      // string instead of null.
      java.util.Arrays.fill(table, "");
      decode: while (encodedLength > 0) {
         int key = 41;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            int stageCopy = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int decoding;
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  int remaining = limit;
                  char[] finishedBuffer = buffer;
                  int finishedKey = currentKey;
                  limit = remaining;
                  if (remaining <= charIndex) {
                     String decoded = new String(buffer).intern();
                     int finalLimit = limit;
                     switch (currentStage) {
                        case 0:
                           table[index++] = decoded;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }
                           break decode;
                        default:
                           table[index++] = decoded;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue decode;
                           }
                           encoded = "";
                           encodedLength = ""
                                 .length();
                           chunkLength = '\u001a';
                           position = -1;
                           break;
                     }
                     key = 94;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int xorKey = currentKey;
               char[] source = buffer;
               int sourceIndex = charIndex;
               while (true) {
                  char[] target = source;
                  int targetIndex = sourceIndex;
                  int mixKey = xorKey;
                  char original = source[sourceIndex];
                  int salt;
                  // The character's position modulo 7 picks one of seven salts, so the same input
                  // character decodes differently at different offsets.
                  switch (charIndex % 7) {
                     case 0:
                        salt = 82;
                        break;
                     case 1:
                        salt = 88;
                        break;
                     case 2:
                        salt = 56;
                        break;
                     case 3:
                        salt = 126;
                        break;
                     case 4:
                        salt = 51;
                        break;
                     case 5:
                        salt = 98;
                        break;
                     default:
                        salt = 87;
                        break;
                  }
                  // Each character is replaced in place with itself XORed with both the chunk key
                  // and the salt.
                  target[targetIndex] = (char) (original ^ (mixKey ^ salt));
                  charIndex++;
                  if (currentKey != 0) {
                     decoding = 1;
                     break;
                  }
                  xorKey = currentKey;
                  source = buffer;
                  sourceIndex = currentKey;
               }
            }
         }
      }
      STRINGS = table;
   }

   /**
    * Leaves every field at its unset default.
    */
   FeatureCache() {
   }

   /**
    * Wraps features that were already computed; index and factor stay at -1.
    */
   FeatureCache(Mat image, Mat descriptors, MatOfKeyPoint keyPoints) {
      this.image = image;
      this.descriptors = descriptors;
      this.keyPoints = keyPoints;
   }

   FeatureCache(int index, double factor, Mat image, Mat descriptors, MatOfKeyPoint keyPoints, double[] initialValues, double[] refinedValues) {
      this.index = index;
      this.factor = factor;
      this.image = image;
      this.initialValues = initialValues;
      this.descriptors = descriptors;
      this.keyPoints = keyPoints;
      this.refinedValues = refinedValues;
   }

   /**
    * Fills the cache from saved files only and never runs a detector.
    */
   FeatureCache(int index, Path keyPointsPath, Path descriptorsPath, Path imagePath) {
      this.loadFeatures(index, keyPointsPath, descriptorsPath, imagePath);
   }

   /**
    * Loads from the cache files when possible; otherwise detects on the given image and writes the
    * files.
    */
   FeatureCache(Path directory, String prefix, int index, Mat image, int heightInDegrees, Feature2D featureDetector) {
      this.loadOrDetect(directory, prefix, index, image, heightInDegrees, featureDetector);
   }

   /**
    * Runs detection on the image exactly as given, without the CvSupport.prepare step that
    * detectFeatures applies first.
    */
   FeatureCache(Mat image, Feature2D featureDetector, int index, double factor, double[] initialValues) {
      this.index = index;
      this.factor = factor;
      this.image = image;
      this.initialValues = initialValues;
      featureDetector.detectAndCompute(this.image, new Mat(), this.keyPoints, this.descriptors);
   }

   /**
    * Replaces descriptors and keyPoints with new empty Mats, so detection or loading never writes
    * into a Mat that another object may still hold.
    */
   private void reset() {
      this.index = -1;
      this.factor = -1.0;
      this.image = null;
      this.initialValues = null;
      this.descriptors = new Mat();
      this.keyPoints = new MatOfKeyPoint();
      this.refinedValues = null;
   }

   /**
    * Only the image and features are set here; reset clears index, factor and both value arrays,
    * so a caller that needs an index must set it afterwards, as loadOrDetect does.
    */
   public void detectFeatures(Mat img, Feature2D featureDetector, int heightInDegrees) {
      this.reset();
      this.image = CvSupport.prepare(img, heightInDegrees);
      featureDetector.detectAndCompute(this.image, new Mat(), this.keyPoints, this.descriptors);
   }

   // Loads cached features when all three files exist; otherwise detects and caches them.
   private void loadOrDetect(Path directory, String prefix, int index, Mat image, int heightInDegrees, Feature2D featureDetector) {
      // When this flag is zero, the files are still loaded but then detection runs anyway and the
      // files are overwritten.
      int reloadFlag = CvSupport.reloadFlag();
      this.reset();
      Path keyPointsPath = directory.resolve(String.format(STRINGS[2], prefix, Integer.valueOf(index)));
      Path descriptorsPath = directory.resolve(String.format(STRINGS[1], prefix, Integer.valueOf(index)));
      int returnAfterLoad = reloadFlag;
      Path imagePath = directory.resolve(String.format(STRINGS[4], prefix, Integer.valueOf(index)));
      // All three files must exist; if even one is missing, features are detected again and all
      // three are rewritten.
      if (Files.exists(keyPointsPath) && Files.exists(descriptorsPath) && Files.exists(imagePath)) {
         this.loadFeatures(index, keyPointsPath, descriptorsPath, imagePath);
         if (returnAfterLoad != 0) {
            return;
         }
      }

      this.detectFeatures(image, featureDetector, heightInDegrees);
      // Set after detectFeatures, because its reset would otherwise wipe the index back to -1.
      this.index = index;
      this.saveFeatures(keyPointsPath, descriptorsPath, imagePath);
      // The log message is built from the index and prefix, for example index 3 and prefix "left"
      // are put between STRINGS[0] and STRINGS[3].
      Log.logger.info((new StringBuilder(STRINGS[0])).append(index).append(STRINGS[3]).append(prefix).toString());
   }

   private void loadFeatures(int index, Path keyPointsPath, Path descriptorsPath, Path imagePath) {
      this.reset();
      this.index = index;
      // The flag -1 is IMREAD_UNCHANGED, which keeps the stored channels and bit depth instead of
      // converting to 8-bit BGR.
      this.image = Imgcodecs.imread(imagePath.toString(), -1);
      this.descriptors = Imgcodecs.imread(descriptorsPath.toString(), -1);
      this.keyPoints = CvSupport.readKeyPoints(keyPointsPath.toString());
   }

   /**
    * Writes exactly the three paths that loadOrDetect checks for, so the next call with the same
    * prefix and index finds a complete set.
    */
   private void saveFeatures(Path keyPointsPath, Path descriptorsPath, Path imagePath) {
      CvSupport.writeKeyPoints(keyPointsPath.toString(), this.keyPoints);
      Imgcodecs.imwrite(descriptorsPath.toString(), this.descriptors);
      Imgcodecs.imwrite(imagePath.toString(), this.image);
   }

   void setRefinedValues(double[] refinedValues) {
      this.refinedValues = refinedValues;
   }

   /**
    * The directory string is joined directly to the formatted name with no separator added, so it
    * must already end with one; for example "out/" with pattern "img%d.png" and index 2 gives
    * "out/img2.png".
    */
   void writeImage(String directory, String fileNamePattern) {
      Imgcodecs.imwrite((new StringBuilder(String.valueOf(directory))).append(String.format(fileNamePattern, Integer.valueOf(this.index)))
            .toString(), this.image);
   }

   /**
    * Multiplies the sizes of the first two dimensions, which is the pixel count for a 2-D image;
    * for example 480 rows by 640 columns gives 307200. image must be non-null.
    */
   int mAdjust() {
      return this.image.size(0) * this.image.size(1);
   }
}
