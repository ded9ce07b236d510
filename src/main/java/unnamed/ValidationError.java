package unnamed;

/**
 * The faults the folder-structure validation finds in a folder; each has its own slot
 * ({@link #getIndex()}) in a folder's result array and its own column in the report.
 */
public enum ValidationError {
   LocFileNotFound,
   LocFileEmpty,
   IMGFolderNotFound,
   MissingImages,
   NoColoredImages,
   EmptyImages;

   /** The slot of this fault in a result array of {@code values().length}. */
   public int getIndex() {
      return ordinal();
   }
}
