package app.stitch;

/**
 * What the stitching tool makes; its name in lower case is the tool's mode argument.
 */
public enum OutputMode {
   /** Images in a folder. */
   FOLDER,
   /** One image. */
   SINGLE_IMAGE,
   /** A folder of UHD tiles. */
   STITCHED_UHD_FOLDER
}
