package unnamed;

/**
 * The images an entry's layer holds.
 */
public enum ImageFlag {
    /** The entry's image (the texture of its scene). */
    IMAGE,
    /** A page's full-size image and its overview (its preview and thumbnail are below). */
    MASTER,
    OVERVIEW,
    /** The images of the entry's first group. */
    FIRST_GROUP,
    /** The images of the entry's second group. */
    SECOND_GROUP,
    /** The image whose size counts for the space a merge of the entry needs. */
    SIZE_GROUP,
    /** The name of the image that a stitch writes (an entry's setting). */
    OUTPUT_NAME,
    /** The entry's images by kind, as the batch tools compare and place them. */
    ORIGINAL,
    DEFAULT,
    PREVIEW,
    THUMBNAIL,
    GRAYSCALE,
    BASE,
    MAIN,
    OVERLAY,
    OVERLAY_EXTRA,
    PREVIEW_EXTRA,
    DETAIL,
    DETAIL_EXTRA;

    /*
     * As the image a view shows: DEFAULT in colour, GRAYSCALE in grey, OVERLAY and OVERLAY_EXTRA the same with
     * the grid drawn over them.
     */

    /** Whether the image is in colour or in grey. */
    public ImageType getImageType() {
        return this == GRAYSCALE || this == OVERLAY_EXTRA ? ImageType.GRAYSCALE : ImageType.COLOR;
    }

    /** Whether the image has the grid drawn over it. */
    public boolean isGrid() {
        return this == OVERLAY || this == OVERLAY_EXTRA;
    }

    /** The image of the same colour, with or without the grid. */
    public ImageFlag withGrid(boolean grid) {
        boolean color = getImageType() == ImageType.COLOR;
        if (grid) {
            return color ? OVERLAY : OVERLAY_EXTRA;
        }
        return isGrid() || this == GRAYSCALE ? (color ? DEFAULT : GRAYSCALE) : this;
    }

    public ImageFlag withGridToggled() {
        return withGrid(!isGrid());
    }

    /** The image with the other colour, grid kept. */
    public ImageFlag withColorToggled() {
        if (getImageType() == ImageType.COLOR) {
            return isGrid() ? OVERLAY_EXTRA : GRAYSCALE;
        }
        return isGrid() ? OVERLAY : DEFAULT;
    }
}
