package app.stitch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * OpenCV helpers of the stitching code, and flow-guard statics: values that only steer the callers' control flow.
 * The callers work normally while the tool flag is 0 and the reload flag is not 0.
 */
public class CvSupport {
   private static int toolFlag = 0;
   private static int reloadFlag = 1;

   public static int toolFlag() {
      return toolFlag;
   }

   public static int reloadFlag() {
      return reloadFlag;
   }

   /**
    * The image made ready for feature detection: in grey, and, when it covers {@code heightInDegrees} (more than 0)
    * of a panorama's height, widened or narrowed so that a degree has as many pixels across as down (a full turn
    * across).
    */
   public static Mat prepare(Mat image, int heightInDegrees) {
      Mat grey = new Mat();
      if (image.channels() == 1) {
         image.copyTo(grey);
      } else {
         Imgproc.cvtColor(image, grey, image.channels() == 4 ? Imgproc.COLOR_BGRA2GRAY : Imgproc.COLOR_BGR2GRAY);
      }
      if (heightInDegrees <= 0) {
         return grey;
      }
      Mat scaled = new Mat();
      double width = grey.rows() * 360.0 / heightInDegrees;
      Imgproc.resize(grey, scaled, new Size(Math.max(1, Math.round(width)), grey.rows()), 0, 0, Imgproc.INTER_AREA);
      return scaled;
   }

   /** Writes the key points to a text file, one a line: x, y, size, angle, response, octave and class id. */
   public static void writeKeyPoints(String path, MatOfKeyPoint keyPoints) {
      List<String> lines = new ArrayList<>();
      for (KeyPoint point : keyPoints.toArray()) {
         lines.add(String.format(Locale.ROOT, "%s %s %s %s %s %d %d", point.pt.x, point.pt.y, point.size, point.angle,
               point.response, point.octave, point.class_id));
      }
      try {
         Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /** Reads the key points that {@link #writeKeyPoints} wrote. */
   public static MatOfKeyPoint readKeyPoints(String path) {
      List<KeyPoint> points = new ArrayList<>();
      try {
         for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
               continue;
            }
            String[] v = line.trim().split("\\s+");
            points.add(new KeyPoint(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
                  Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6])));
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
      MatOfKeyPoint keyPoints = new MatOfKeyPoint();
      keyPoints.fromList(points);
      return keyPoints;
   }
}
