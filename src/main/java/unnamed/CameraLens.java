/*
 * Derives a focal length in pixels from the view width and a field-of-view angle; toPixels and the
 * inverse getter use it to scale between view-plane lengths and pixels, and setFov recomputes it
 * whenever the angle changes.
 */
package unnamed;

class CameraLens {

    private LocalFrame projection;
    private int width;
    private int height;
    private double fovRadians;
    private double focalLength;
    private double halfFovTan;

    public CameraLens(LocalFrame projection, int width, int height, double fovRads) {
        this.projection = projection;
        this.width = width;
        this.height = height;
        // Runs after width is stored because setFov divides width by the tangent term.
        setFov(fovRads);
    }

    public void setFov(double fovRads) {
        this.fovRadians = fovRads;
        halfFovTan = 2 * Math.tan(0.5 * this.fovRadians);
        // Example: fov π/2 gives 2·tan(π/4) = 2, so width 800 yields focal length 400.
        focalLength = width / halfFovTan;
    }


    public double getFocalLength() {
        return focalLength;
    }

    public double getInverseFocalLength() {
        return 1 / focalLength;
    }

    public double getHalfFovTan() {
        return halfFovTan;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int toPixels(double value) {
        return (int) Math.round(focalLength * value);
    }

    public double angleOf(double length) {
        return Math.atan(length / 2.0);
    }

}
