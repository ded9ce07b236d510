package app.stitch;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the tool flag is 0 and the reload flag is not 0.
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
}
