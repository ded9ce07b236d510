/*
 * Drives an OpenCL rendering pipeline: it builds a program and kernel, sizes device buffers from
 * the frame and the device's allocation limit, then streams primitives into a span buffer that is
 * flushed to the kernel each time it fills. The expected order is initialize, then renderPass
 * (which walks each pass's highlights through renderPasses, createFilter, writePage and createTask
 * down to runKernel), then renderFrame and renderImage, which read the outputs back. All stages
 * share the device buffers held in protected fields, the forward and inverse matrices uploaded by
 * uploadMatrices, and passCount and index, which are set by prepareStage. Subclasses supply the
 * catalog, the stage number and the active flag.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import app.cache.Frame2;
import config.AppConfig;
import config.Feature;
import gpu.GpuBuffer;
import gpu.GpuContext;
import gpu.GpuDataType;
import gpu.GpuException;
import gpu.GpuKernel;
import ranges.Angles;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

public abstract class AbstractClRenderer {

    /**
     * Fixed channel count, offset and scale, passed only as the last three arguments of the kernel
     * run in convertMask.
     */
    private static final int CHANNELS = 3;
    private static final float OFFSET = 0.5f;
    private static final float SCALE_FACTOR = 0.9f;

    /**
     * Message and kernel-name table, filled once by the static block below; every log text and
     * kernel lookup in this class indexes into it.
     */
    private static final String[] STRINGS;

    static {
        // decodes the packed string table
        String[] table = new String[145];
        // count is the next table slot to fill, so slots are filled in the order the segments
        // appear.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment's length is given here; each later segment's length is read from the
        // character just before it, which position++ at the top of the loop then skips.
        char segmentLength = '$';
        int position = -1;
        // XOR key for the first packed part; the second part uses a different key, set when the
        // switch-over happens below.
        int key = 118;
        boolean lastPart = false;

        // Pre-filling keeps slots that no segment reaches as empty strings rather than null, so
        // string concatenation and lookups on them cannot throw.
        java.util.Arrays.fill(table, "");
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;

            do {
                int mask;

                // The mask repeats every seven characters, so a character's mask depends only on
                // its index within its own segment, starting again at zero for each segment.
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 17;
                        break;
                }

                // Each character is XORed with the combined key and mask; the same operation
                // applied twice gives back the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            table[count++] = new String(chars).intern();

            // Moves past the segment just decoded; if more data remains, the character there is
            // the next segment's length.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }

            // After the second part runs out, decoding ends; the flag ensures only two parts are
            // ever processed.
            if (lastPart) {
                break;
            }

            // Switches to the second packed part with its own starting length and key, then
            // restarts the position just before its first character.
            packed = "";
            packedLength = packed.length();
            segmentLength = '#';
            position = -1;
            key = 8;
            lastPart = true;
        }

        STRINGS = table;
    }

    @NonNull
    private final GpuContext context;

    @NonNull
    private final AppConfig config;

    /**
     * View transform set by initialize; checkSource uses it as the last factor in each uploaded
     * matrix product.
     */
    @Nullable
    private Matrix transform;

    /**
     * Angular pixel size from updateScale, possibly divided by the active feature's tag factor.
     */
    private double scale;

    /**
     * Stage index sent to the kernels; renderImage requires it to equal -1 exactly when isActive()
     * is true. It starts at -10 until prepareStage or setIndex assigns it.
     */
    private int index = -10;

    /**
     * outBuffer is recreated in renderFrame with one float per pixel; primitiveBuffer is sized in
     * initialize to hold seven floats per pixel.
     */
    protected GpuBuffer<FloatBuffer> outBuffer;
    protected GpuBuffer<ByteBuffer> primitiveBuffer;

    protected GpuKernel kernel;

    /**
     * Host-side staging area for primitives of 20 bytes each (three floats and two ints, written
     * by writePage), sent to the main kernel in batches.
     */
    protected GpuBuffer<ByteBuffer> spanBuffer;
    /**
     * matrixA holds the forward transform and matrixB its inverse; uploadMatrices always writes
     * them as a pair.
     */
    protected GpuBuffer<FloatBuffer> matrixA;
    protected GpuBuffer<FloatBuffer> matrixB;

    /**
     * Local work size used both to round the span capacity in initialize and as a main-kernel
     * argument.
     */
    protected int localSize = 16;
    /**
     * Pass count taken from the config in prepareStage; runKernel refuses to run while it is
     * negative.
     */
    private int passCount = 0;

    /**
     * Passes belong to the subclass; getPasses returns this same list, not a copy, so callers'
     * changes are seen here.
     */
    protected List<Pass> passes = new ArrayList<>();

    /**
     * Sample count for the accumulator, also used as the overdraw factor for every viewer mode
     * except the eye-based one.
     */
    private static final int SAMPLE_COUNT = 50;

    public GpuContext context() {
        return context;
    }

    public AppConfig config() {
        return config;
    }

    public double getScale() {
        return scale;
    }

    @Nullable
    public Matrix getTransform() {
        return transform;
    }

    public void setTransform(@Nullable Matrix transform) {
        this.transform = transform;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Pass> getPasses() {
        return passes;
    }

    /**
     * Binds the process-wide GPU context and configuration, throwing NullPointerException right
     * away if either singleton is not available yet.
     */
    protected AbstractClRenderer() {
        this.context = Objects.requireNonNull(GpuContext.getInstance());
        this.config = Objects.requireNonNull(AppConfig.getInstance());
    }

    protected void refresh() {
        reallocate();
    }

    /**
     * Releases every device buffer and stores whatever release returns back into the field, so
     * later null checks in runKernel, renderFrame and renderImage fail until initialize allocates
     * again.
     */
    protected void reallocate() {
        this.matrixA = context().release(this.matrixA);
        this.matrixB = context().release(this.matrixB);

        reallocateSpans();

        this.primitiveBuffer = context().release(this.primitiveBuffer);
        this.outBuffer = context().release(this.outBuffer);
    }

    /**
     * Span-buffer release, split out as an overridable step that reallocate calls between
     * releasing the matrices and releasing the primitive and output buffers.
     */
    protected void reallocateSpans() {
        this.spanBuffer = context().release(this.spanBuffer);
    }

    /**
     * Prepares the device for one frame; each early return reports the first failing step as a new
     * StepResult, while full success keeps the caller's result with the status SUCCESS.
     */
    @NonNull
    protected StepResult initialize(@Nullable Matrix viewMatrix,
                                    @NonNull StepResult result) {
        this.setTransform(viewMatrix);

        if (GpuContext.isDebug()) {
            this.context().printInfo();
        }

        // Logs the platform description at error level, so it appears even when debug logging is
        // off.
        Log.logger.error(STRINGS[67] + Strings2.describe(context().getPlatform()));
        final CLProgram program = context().buildProgram(STRINGS[13]);

        // A failed build and a missing kernel both map to COMPILE_FAILED, so the caller cannot
        // tell these two cases apart from the status alone.
        if (program == null) {
            Log.logger.error(STRINGS[51]);
            return StepResult.of(PublishResult.COMPILE_FAILED);
        }

        this.kernel = context().getKernel(STRINGS[122]);

        if (this.kernel == null) {
            Log.logger.error(STRINGS[81]);
            return StepResult.of(PublishResult.COMPILE_FAILED);
        }

        // Config buffers and the current feature must both be prepared before anything is sized;
        // either failure counts as a buffer-creation error.
        if (!this.config().prepareBuffers()) {
            return StepResult.of(PublishResult.CREATE_BUFFERS);
        }

        if (!this.config().prepareFeature(this.config().getFeature())) {
            return StepResult.of(PublishResult.CREATE_BUFFERS);
        }

        final Frame2 frame = result.getFrame();

        if (frame == null) {
            Log.logger.error(STRINGS[106]);
            return StepResult.of(PublishResult.UNPREPARED);
        }

        // The scale depends only on the frame width and is updated before the pixel count is
        // checked, so it changes even when the frame is later rejected.
        this.updateScale(frame.getWidth());

        // Width times height is int arithmetic; a zero, negative or overflowing product ends up in
        // the check below.
        final int pixelCount = frame.getWidth() * frame.getHeight();

        if (pixelCount <= 0) {
            Log.logger.error(STRINGS[14]);
            return StepResult.of(PublishResult.UNPREPARED);
        }

        // bytes required by a single primitive
        final int primitiveSize = 20;

        // Uses a quarter of the device's largest single allocation, capped at the fixed limit; for
        // example, 536870912 bytes divided by 4 gives 134217728, which is below the cap and is
        // kept.
        final int maxByteAllocation = (int) Math.min(context().getDevice().getMaxMemAllocSize() / 4f, 2.6786182E08f);

        // Number of 20-byte primitives that fit; with 134217728 bytes this is 6710886.
        final int polyCapacity = maxByteAllocation / primitiveSize;

        final int groupCount = this.context().globalSize(kernel,
                polyCapacity / this.localSize);

        // Span capacity is the rounded group count times the local size, so it follows what
        // globalSize returns for 6710886 / 16 = 419430.
        int spanCapacity = groupCount * this.localSize;

        try {
            // The span buffer is read-only for the device because the host fills it and the kernel
            // only reads it.
            this.spanBuffer = context().allocate(spanCapacity, primitiveSize, CLMemory.Mem.READ_ONLY);
            // Seven floats of per-pixel state, readable and writable by the kernels.
            this.primitiveBuffer = context().allocate(pixelCount, Float.BYTES * 7, CLMemory.Mem.READ_WRITE);

            Log.logger.debug(STRINGS[61]
                    + Strings2.describe(context().getPlatform()));
        } catch (Exception e) {
            Log.logger.error(STRINGS[35] + e.getMessage()
                    + STRINGS[24] + pixelCount
                    + STRINGS[111] + maxByteAllocation
                    + STRINGS[32] + spanCapacity
                    + STRINGS[93] + groupCount);
            Log.logger.error(Log.stackTrace(e));
            return StepResult.of(PublishResult.CREATE_BUFFERS);
        }

        try {
            // Both matrix buffers start empty; uploadMatrices fills them before each draw.
            this.matrixA = context().createMatrixBuffer((Matrix4) null);
            this.matrixB = context().createMatrixBuffer((Matrix4) null);
        } catch (GpuException e) {
            Log.logger.error(STRINGS[54] + e.getMessage() + STRINGS[44]);
            Log.logger.error(Log.stackTrace(e));
            return StepResult.of(PublishResult.CREATE_BUFFERS);
        }

        // An abort requested during setup is reported only after every buffer has been allocated.
        if (this.config().isAborted()) {
            return StepResult.of(PublishResult.ABORT);
        }

        return result.withStatus(PublishResult.SUCCESS);
    }

    /**
     * Uploads the transform of a highlight's source combined with the highlight's own matrix.
     */
    private PublishResult checkHighlight(Highlight highlight) {
        return checkSource(highlight.getSource(), highlight.getMatrix());
    }

    /**
     * Multiplies the source matrix, the source's transform and the renderer's view transform in
     * that argument order, then uploads the product and its inverse.
     */
    private PublishResult checkSource(Config2 source,
                                      Matrix sourceMatrix) {
        return uploadMatrices(new Matrix4(MatrixUtils.multiply(new Matrix[]{sourceMatrix, source.getTransform(false),
                getTransform()})));
    }

    /**
     * The parameter shadows the field: this.matrixA is the device buffer and matrixA is the host
     * matrix being written into it.
     */
    private PublishResult uploadMatrices(Matrix4 matrixA) {
        Matrix4 matrixB = null;

        try {
            // The inverse is computed first, so an inversion failure skips both writes and lands
            // in the catch block with matrixB still null in the log.
            matrixB = MatrixUtils.invert(matrixA);

            context().writeMatrix(this.matrixA, matrixA);
            context().writeMatrix(this.matrixB, matrixB);

            // Each upload is checked on its own, and a failed one is turned into an exception so
            // that every failure path shares one log and return.
            if (!context().upload(this.matrixA, false)) {
                throw new PipelineException(STRINGS[40],
                        PublishResult.EXCEPTION);
            }

            if (!context().upload(this.matrixB, false)) {
                throw new PipelineException(STRINGS[21],
                        PublishResult.EXCEPTION);
            }
        } catch (Exception e) {
            Log.logger.error(STRINGS[126] + e.getMessage()
                    + STRINGS[65] + this.getTransform() + STRINGS[82] + matrixB
                    + STRINGS[1] + this.matrixA + STRINGS[86] + this.matrixB);
            Log.logger.error(Log.stackTrace(e));
            // Every failure here, including a failed inversion, is reported as CREATE_BUFFERS.
            return PublishResult.CREATE_BUFFERS;
        }

        return PublishResult.SUCCESS;
    }

    /**
     * Returns 2·tan(π/width), the angle of one pixel when the width covers a full turn; for width
     * 360, 2·tan(π/360) ≈ 0.017454.
     */
    public static float tanHalfStep(int frameWidth) {
        return (float) (2.0 * Math
                .tan(Math.PI * 2.0 / (double) frameWidth / 2.0));
    }

    /**
     * Stores the per-pixel angle in scale and returns it; when a feature is active, the value is
     * divided by that feature's tag factor.
     */
    public double updateScale(int frameWidth) {
        final double pixelWidth = tanHalfStep(frameWidth);

        this.scale = pixelWidth;

        Feature experiment = this.config().getFeature();

        if (experiment != null) {
            Tag tag = this.config().getTag(experiment);

            // A tag factor of 2 halves the scale, for example 0.017454 becomes 0.008727.
            this.scale = this.getScale() / tag.getFactor();
        }

        return this.getScale();
    }

    /**
     * Builds a bounded-projection draw when an item's bounds fit in front of the eye within 162
     * degrees on each axis, and otherwise uses the fallback draw. Returns null for a null item or
     * invalid bounds.
     */
    protected static Draw createDraw(Layer3 item,
                                     Vector32 eyeVector,
                                     double scale) {
        // A null item fails both instanceof tests and falls through to the final null return.
        if (item instanceof DataItem) {
            FrameBounds frameBounds = ((DataItem) item)
                    .getBounds();

            if (FrameBounds.isValid(frameBounds)) {
                Vector32 pos = frameBounds.getCenter();

                Matrix itemMatrix = ((DataItem) item)
                        .getNode().getMatrix(false);

                Vector32 normalPos = new Vector32(pos);

                // Without an item matrix, the bounds center and corners are used as they are, in
                // world space.
                if (itemMatrix != null) {
                    itemMatrix.transform(normalPos);
                }

                Vector3 normal = ViewGeometry.direction(eyeVector, normalPos);

                Matrix xform = ViewGeometry.lookAt(eyeVector, ViewGeometry.up(), normal);

                Angles rotations = new Angles();

                // Each corner is moved into world space and then into the eye-aligned frame, where
                // visible points have negative z.
                for (Point3 point3 : frameBounds.getCorners(false)) {
                    if (itemMatrix != null) {
                        itemMatrix.transform(point3);
                    }

                    xform.transform(point3);

                    Vector3 vertex = new Vector3(point3);
                    vertex.normalize();

                    // A corner at or behind the eye plane cannot be bounded by angles, so the
                    // whole item goes to the fallback draw.
                    if (point3.z >= 0) {
                        Log.logger.error(STRINGS[16]);
                        return new FallbackDraw(eyeVector, null, scale);
                    }

                    // atan2 of x against -z gives the horizontal angle off the view axis and y
                    // against -z the vertical one; normalizing first does not change these ratios.
                    // For example, (0.5, 0, -0.866) gives 30° horizontally.
                    Angles rotation = new Angles(Math.atan2(vertex.x, -vertex.z),
                            Math.atan2(vertex.y, -vertex.z));

                    rotations.x = Math.max(rotations.x, 2.0 * Math.abs(rotation.x));
                    // The full opening is twice the largest off-axis angle, so 30° becomes 60°;
                    // the vertical opening is capped at π.
                    rotations.y = Math.max(rotations.y, Math.min(Math.PI, 2.0 * Math.abs(rotation.y)));
                }

                final double maxAngle = 0.90;

                // Openings wider than 0.9π, which is 162 degrees, on either axis also fall back.
                if ((rotations.x > maxAngle * Math.PI)
                    || (rotations.y > maxAngle * Math.PI)) {
                    return new FallbackDraw(eyeVector, null, scale);
                }

                Log.logger.debug(String.format(STRINGS[36],
                        rotations.x * 180.0 / Math.PI, rotations.y * 180.0 / Math.PI));
                // The layer takes the half-angles, which are the off-axis maxima found above, with
                // the fixed near and far values 0.1 and 600.
                Layer layer = new Layer(eyeVector, normal, ViewGeometry.up(),
                        rotations.x / 2.0, rotations.y / 2.0, .1, 600);

                return new BoundsDraw(layer,
                        null, scale, 0,
                        predicate -> false,
                        Algorithm.PROJECT_BB_BERNARD);
            } else {
                return null;
            }
        } else if (item instanceof Layer3) {
            // Covers every non-null item that is not a DataItem.
            return new FallbackDraw(eyeVector, null, scale);
        }

        return null;
    }

    /**
     * Runs the main kernel over polyCount primitives already placed in the span buffer;
     * synchronized so that argument setup and enqueue on the shared kernel are not interleaved
     * with other render calls.
     */
    private synchronized PublishResult runKernel(int polyCount,
                                                 Frame2 frame,
                                                 Notifier2 notifier) {
        // An empty batch is a successful no-op, so the final flush of an empty buffer costs
        // nothing.
        if (polyCount <= 0) {
            return PublishResult.SUCCESS;
        }

        PublishResult result = PublishResult.UNPREPARED;
        String error = "";

        // Checks are ordered, and only the first failing condition is reported; only an abort
        // changes the status from UNPREPARED.
        if (this.config() == null) {
            error = STRINGS[66];
        } else if (this.config().isAborted()) {
            error = STRINGS[69];
            result = PublishResult.ABORT;
        } else if (frame == null) {
            error = STRINGS[102];
        } else if (this.passCount < 0) {
            error = STRINGS[5];
        } else if (this.kernel == null) {
            error = STRINGS[38];
        } else if (this.spanBuffer == null) {
            error = STRINGS[134];
        } else if (this.outBuffer == null) {
            error = STRINGS[8];
        } else if (this.matrixB == null) {
            error = STRINGS[58];
        } else if (this.primitiveBuffer == null) {
            error = STRINGS[17];
        } else if (this.config().getCornerBuffer() == null) {
            error = STRINGS[135];
        } else if (this.config().getIndexBuffer() == null) {
            error = STRINGS[57];
        } else if (this.config().getPointBuffer() == null) {
            error = STRINGS[7];
        } else if (this.config().getWidthBuffer() == null) {
            error = STRINGS[28];
        } else if (this.config().getDepthBuffer() == null) {
            error = STRINGS[76];
        } else {
            result = PublishResult.SUCCESS;
        }

        if (result != PublishResult.SUCCESS) {
            notifier.error(error);
            return result;
        }

        // Each of the three steps below (reset, argument binding and enqueue) runs only when the
        // previous one raised no exception, so the first failure is the one reported.
        final GpuBuffer<FloatBuffer> cornerBuffer = this.config().getCornerBuffer();

        PipelineException exception = null;

        try {
            this.kernel.reset();
        } catch (Exception e) {
            exception = new PipelineException(STRINGS[97],
                    PublishResult.OCL_KERNEL_ERROR, e);
        }

        if (exception == null) {
            try {
                this.kernel.rewind();

                // Arguments are appended in sequence, so their order here sets which kernel
                // parameter each buffer or value binds to.
                this.kernel
                        .putBuffer(this.spanBuffer)
                        .putInt(polyCount)
                        .putInt(this.localSize)
                        .putInt(frame.getWidth())
                        .putInt(frame.getHeight())
                        .putBuffer(this.outBuffer)
                        .putBuffer(cornerBuffer)
                        .putInt(this.passCount)
                        .putInt(this.getIndex())
                        .putBuffer(this.matrixB)
                        .putBuffer(this.config().getIndexBuffer())
                        .putBuffer(this.primitiveBuffer)
                        .putBuffer(this.config().getPointBuffer())
                        .putBuffer(this.config().getWidthBuffer())
                        .putBuffer(this.config().getDepthBuffer());
            } catch (Exception e) {
                exception = new PipelineException(STRINGS[109],
                        PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // Global size is computed from the primitive count, not the span capacity, so only the
        // filled part of the buffer is processed.
        final int workgroupCount = this.context().globalSize(kernel, polyCount);

        if (exception == null) {
            try {
                // An abort found just before enqueue returns SKIPPED without an error
                // notification.
                if (this.config().isAborted()) {
                    return PublishResult.SKIPPED;
                }

                // The span buffer must flush successfully before enqueue, so the device sees the
                // primitives written by writePage.
                if (!context().flush(spanBuffer)) {
                    throw new Exception(STRINGS[99]);
                }

                this.kernel.enqueue(0, workgroupCount, 0, false);
            } catch (Exception e) {
                exception = new PipelineException(STRINGS[31],
                        PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // The failure report records every argument's state next to the exception, in the same
        // order as the argument list.
        if (exception != null) {
            notifier.failure(new StringBuilder(String.valueOf(exception.getMessage()))
                    .append(STRINGS[20])
                    .append(this.spanBuffer.getInfo())
                    .append(STRINGS[56]).append(polyCount)
                    .append(STRINGS[53])
                    .append(this.localSize)
                    .append(STRINGS[6]).append(frame.getWidth())
                    .append(STRINGS[34]).append(frame.getHeight())
                    .append(STRINGS[22]).append(this.outBuffer.getInfo())
                    .append(STRINGS[117]).append(this.config().getCornerBuffer().getInfo())
                    .append(STRINGS[89]).append(this.passCount)
                    .append(STRINGS[59]).append(this.getIndex())
                    .append(STRINGS[10]).append(this.matrixB.getInfo())
                    .append(STRINGS[64]).append(this.config().getIndexBuffer().getInfo())
                    .append(STRINGS[94]).append(this.primitiveBuffer.getInfo())
                    .append(STRINGS[4]).append(this.config().getPointBuffer().getInfo())
                    .append(STRINGS[104]).append(this.config().getWidthBuffer().getInfo())
                    .append(STRINGS[25]).append(this.config().getDepthBuffer().getInfo()).toString(),
                    exception);

            return exception.getResult();
        }

        return PublishResult.SUCCESS;
    }

    /**
     * Clears and normalizes the output for a prepared frame using two kernels: the clear kernel
     * combines the output, primitive, reference-image, depth, forward-matrix and index buffers,
     * and the norm kernel then processes the output. The reference buffer is always released at
     * the end.
     */
    protected synchronized PublishResult renderFrame(
            Frame2 frame,
            @NonNull Notifier2 notifier) {
        final GpuKernel clearKernel = context().getKernel(STRINGS[19]);
        final GpuKernel normKernel = context().getKernel(STRINGS[39]);

        // Failures before the frame checks return MASK unless the run was aborted.
        PublishResult result = PublishResult.MASK;
        String error = "";

        if (this.config() == null) {
            error = STRINGS[26];
        } else if (this.config().isAborted()) {
            error = STRINGS[137];
            result = PublishResult.ABORT;
        } else if (clearKernel == null) {
            error = STRINGS[9];
        } else if (normKernel == null) {
            error = STRINGS[71];
        } else if (this.matrixA == null) {
            error = STRINGS[45];
        } else if (this.config().getDepthBuffer() == null) {
            error = STRINGS[78];
        } else {
            result = PublishResult.SUCCESS;
        }

        if (result != PublishResult.SUCCESS) {
            Log.logger.error(STRINGS[60] + error);
            return result;
        }

        PipelineException exception = null;

        // Frame problems are sent to the notifier, while the earlier state checks only go to the
        // log.
        if (frame == null) {
            notifier.error(STRINGS[33]);
            return PublishResult.UNPREPARED;
        } else if (!frame.isPrepared()) {
            notifier.error(STRINGS[85]);
            return PublishResult.UNPREPARED;
        }

        final int frameWidth = frame.getWidth();
        final int frameHeight = frame.getHeight();
        final int frameSize = frameWidth * frameHeight;

        if (frameSize <= 0) {
            notifier.error(STRINGS[30]);
            return PublishResult.UNPREPARED;
        }

        // The clear kernel is launched over half the pixel count and the norm kernel over all of
        // it; for a 640×480 frame, globalSize receives 153600 and 307200.
        final int workgroupCount1 = context().globalSize(clearKernel,
                frameSize / 2);
        final int workgroupCount2 = context().globalSize(normKernel,
                frameSize);

        // The previous output buffer is released before a new one of the current frame size is
        // made, so a change in resolution never reuses a buffer of the old size.
        this.outBuffer = context().release(this.outBuffer);

        // No elements is logged but not rejected; the index check below then expects a buffer of
        // capacity zero.
        int cableCount = App3.getInstance().getElements().size();

        if (cableCount == 0) {
            Log.logger.error(STRINGS[121]);
        }

        FloatBuffer index = config().getIndexBuffer().getBuffer();

        // The index buffer must hold 33 floats per element per layer; 10 elements and 2 layers
        // need exactly 660.
        if (index.capacity() != cableCount * config().getLayers().size() * 33) {
            notifier.error(STRINGS[11]);
            return PublishResult.MASK;
        }

        // Writes images of the frame and the depth buffer as a side effect of every render that
        // reaches this point.
        dumpBuffer(this.config().getDepthBuffer(), frame);

        GpuBuffer<FloatBuffer> refBuffer = null;

        try {
            BufferedImage refImage = frame.getImage();

            // Buffer creation failures and null results are told apart: an exception gives
            // CREATE_BUFFERS, a null buffer gives MASK.
            refBuffer = context().createImageBuffer(refImage, CLMemory.Mem.READ_ONLY);

            this.outBuffer = context()
                    .createFloatBuffer(frameSize,
                            GpuDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            exception = new PipelineException(STRINGS[0], PublishResult.CREATE_BUFFERS, e);
        }

        if (exception == null) {
            if (refBuffer == null) {
                exception = new PipelineException(STRINGS[91], PublishResult.MASK);
            } else if (this.outBuffer == null) {
                exception = new PipelineException(STRINGS[132], PublishResult.MASK);
            }
        }

        if (exception == null) {
            try {
                clearKernel.rewind();

                // Clear-kernel arguments are appended in the listed order; the norm kernel gets
                // only the output buffer and the frame size.
                clearKernel
                        .putBuffer(this.outBuffer)
                        .putBuffer(this.primitiveBuffer)
                        .putBuffer(refBuffer)
                        .putBuffer(this.config().getDepthBuffer())
                        .putBuffer(this.matrixA)
                        .putBuffer(this.config().getIndexBuffer())
                        .putInt(frameWidth)
                        .putInt(frameHeight);

                normKernel.rewind();

                normKernel
                        .putBuffer(this.outBuffer)
                        .putInt(frameWidth)
                        .putInt(frameHeight);
            } catch (Exception e) {
                exception = new PipelineException(STRINGS[47], PublishResult.MASK, e);
            }
        }

        if (exception == null) {
            try {
                clearKernel.reset();

                // The depth buffer must flush before the clear kernel runs; execute is used here,
                // unlike the enqueue in runKernel.
                if (!context().flush(this.config().getDepthBuffer())) {
                    exception = new PipelineException(STRINGS[48], PublishResult.OCL_KERNEL_ERROR);
                } else {
                    clearKernel.execute(0, workgroupCount1, 0);
                }
            } catch (Exception e) {
                exception = new PipelineException(STRINGS[52], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // Normalization runs only after the clear kernel has run without error, so it always works
        // on the cleared output.
        if (exception == null) {
            try {
                normKernel.reset();
                normKernel.execute(0, workgroupCount2, 0);
            } catch (Exception e) {
                exception = new PipelineException(STRINGS[116], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // Missing buffers are shown with a placeholder from the table instead of causing a second
        // exception while the report is built.
        if (exception != null) {
            result = exception.getResult();

            String message = new StringBuilder(STRINGS[23]).append(exception.getMessage())
                    .append(STRINGS[140])
                    .append(workgroupCount2)
                    .append(STRINGS[12])
                    .append(workgroupCount1)
                    .append(STRINGS[133]).append((this.outBuffer != null) ? this.outBuffer.getInfo() : STRINGS[98])
                    .append(STRINGS[112]).append((this.primitiveBuffer != null) ? this.primitiveBuffer.getInfo() : STRINGS[87])
                    .append(STRINGS[95]).append((this.matrixA != null) ? this.matrixA.getInfo() : STRINGS[87])
                    .append(STRINGS[29]).append((this.config().getDepthBuffer() != null) ? this.config().getDepthBuffer().getInfo() : STRINGS[87])
                    .append(STRINGS[84]).append((refBuffer != null) ? refBuffer.getInfo() : STRINGS[87])
                    .append(STRINGS[37]).append(this.config().getIndexBuffer().getInfo())
                    .append(STRINGS[123]).append(frameWidth)
                    .append(STRINGS[15]).append(frameHeight)
                    .append(STRINGS[143]).append(Log.stackTrace(exception.getCause())).toString();

            notifier.error(message);

            // On failure the output buffer is released, but the field keeps its reference.
            this.context().release(this.outBuffer);
        }

        Log.logger.debug(STRINGS[138]);

        // Released on every path that gets past the frame checks, whether or not creation
        // succeeded.
        this.context().release(refBuffer);

        return result;
    }

    @NonNull
    protected abstract Catalog getCatalog();

    /**
     * Writes the frame image, then, if the download succeeds, an image that maps each float of the
     * buffer to a color by its class: zero, positive or negative infinity, positive, negative or
     * NaN.
     */
    public void dumpBuffer(GpuBuffer<FloatBuffer> buffer,
                           Frame2 frame) {
        ImageUtils.write(frame.getImage(), STRINGS[136], ImageFormat.PNG);
        // A failed download skips the classified image, but the frame image has already been
        // written.
        if (!context().download(buffer, true)) {
            return;
        }

        final int frameWidth = frame.getWidth();
        final int frameHeight = frame.getHeight();

        final BufferedImage output = new BufferedImage(frameWidth, frameHeight,
                BufferedImage.TYPE_INT_ARGB);

        final FloatBuffer data = buffer.getBuffer();

        for (int i = 0; i < frameWidth * frameHeight; i++) {
            float value = data.get(i);

            // Row-major layout: with width 640, i = 1300 gives y = 2 and x = 20.
            final int y = i / frameWidth;
            final int x = i % frameWidth;

            if (value == 0f) {
                output.setRGB(x, y, Color.BLACK.getRGB());
            } else if (value == Float.POSITIVE_INFINITY) {
                output.setRGB(x, y, Color.CYAN.getRGB());
            } else if (value == Float.NEGATIVE_INFINITY) {
                output.setRGB(x, y, Color.RED.getRGB());
            } else if (value > 0f) {
                output.setRGB(x, y, Color.GREEN.getRGB());
            } else if (value < 0f) {
                output.setRGB(x, y, Color.YELLOW.getRGB());
            } else if (Float.isNaN(value)) {
                output.setRGB(x, y, Color.GRAY.getRGB());
            } else {
                output.setRGB(x, y, Color.PINK.getRGB());
            }
        }

        ImageUtils.write(output, STRINGS[110], ImageFormat.PNG);
    }

    /**
     * Streams one pass's primitives through the kernel in batches and returns the caller's result
     * marked SUCCESS or ABORT; the result must already be ready and the kernel built.
     */
    protected final synchronized StepResult renderPass(
            Pass pass,
            @NonNull Notifier2 notifier,
            long budget,
            StepResult result) {
        if (!result.isReady()) {
            return StepResult.of(PublishResult.UNPREPARED);
        }

        // A missing kernel prints the build log before reporting, because the kernel is only ever
        // absent after a failed build in initialize.
        if (this.kernel == null) {
            this.context().printBuildLog();

            notifier.error(STRINGS[130]);

            return StepResult.of(PublishResult.COMPILE_FAILED);
        }

        final Supplier<PublishResult> task;

        {
            final Accumulator accumulator =
                    createAccumulator(pass, budget);

            // An empty accumulator only sends an indeterminate progress message; rendering still
            // goes ahead.
            if (accumulator.getFilled() == 0) {
                notifier.accept(-1f, Messages.get(STRINGS[75]));
            }

            final ByteBuffer buffer = this.spanBuffer.getBuffer();
            // The span buffer starts each pass empty; its position then counts the bytes written
            // in the current batch.
            buffer.rewind();
            final Frame2 frame = result.getFrame();

            // Counter shared by every batch of the pass, used for progress and for the check
            // below.
            final AtomicLong drawCount = new AtomicLong(0);

            task = this.createTask(frame, notifier, accumulator, buffer, drawCount);

            PublishResult publishResult = renderPasses(pass, task);

            if (publishResult != PublishResult.SUCCESS) {
                return StepResult.of(publishResult);
            }

            // Drawing more primitives than the accumulator counted gives a warning only, not a
            // failure.
            if (drawCount.get() > accumulator.getFilled()) {
                notifier.warning(STRINGS[128] + drawCount.get() + "" + accumulator.getFilled());
            }
        }

        // An abort set at any time during the pass changes the final status even after every batch
        // has succeeded.
        return result.withStatus(((config().isAborted())
                ? PublishResult.ABORT
                : PublishResult.SUCCESS));
    }

    /**
     * Builds the batch flush that writePage calls when the span buffer is full and renderPasses
     * calls after each highlight: it turns the buffer's position into a primitive count, reports
     * progress and runs the kernel.
     */
    private final Supplier<PublishResult> createTask(
            @NonNull Frame2 frame,
            @NonNull Notifier2 notifier,
            Accumulator accumulator,
            ByteBuffer buffer,
            AtomicLong drawCount) {
        return () -> {
            if (config().isAborted()) {
                return PublishResult.ABORT;
            }

            // The position is the number of bytes written since the last flush; zero means nothing
            // is pending.
            final int position = buffer.position();

            if (position == 0) {
                return PublishResult.SUCCESS;
            }

            // bytes required by a single primitive
            final int primitiveSize = 20;

            // Each primitive is 20 bytes, so a position of 400 means 20 primitives.
            final int polyCount = position / primitiveSize;
            // Rewinding before the kernel runs lets writePage start the next batch at the
            // beginning of the buffer.
            buffer.rewind();

            // Adds this batch to the running total before the progress is worked out.
            final long totalDrawCount = drawCount.addAndGet(polyCount);

            Log.logger.debug(STRINGS[129] + polyCount);

            // Progress is the total drawn as a share of the accumulator's fill, for example 500 of
            // 2000 gives 25, clamped to 0–100 for display.
            final float progress = 100.0f * totalDrawCount
                    / accumulator.getFilled();

            notifier.accept(
                    Strings2.clamp(progress, 0.0f, 100.0f),
                    String.valueOf(totalDrawCount)
                            + Messages.get(STRINGS[72]));

            return runKernel(polyCount, frame, notifier);
        };
    }

    /**
     * Returns a page visitor that writes each accepted key of a page into the span buffer,
     * releases the page, and returns false once the config is aborted.
     */
    private final Predicate<Config3> createFilter(
            final ByteBuffer buffer,
            final Supplier<PublishResult> task,
            Predicate<PageKey> validator) {
        return t -> {
            final Page3 page = (Page3) t;

            // A null validator accepts every key.
            if (validator == null) {
                for (PageKey key : page) {
                    writePage(buffer, task, key);
                }
            } else {
                for (PageKey key : page) {
                    if (!validator.test(key)) {
                        continue;
                    }

                    writePage(buffer, task, key);
                }
            }

            // The page is released only after all its keys are written; an exception from
            // writePage leaves this line unreached.
            page.release();

            return !config().isAborted();
        };
    }

    /**
     * Appends one 20-byte primitive to the span buffer, first flushing the current batch through
     * the task when fewer than 20 bytes are left.
     */
    private final void writePage(
            final ByteBuffer buffer,
            final Supplier<PublishResult> task,
            PageKey key) {
        // run the pending primitives when the buffer cannot hold another one
        if (buffer.capacity() - buffer.position() < 20) {
            // After a successful flush the task has rewound the buffer, so the write below has the
            // full capacity.
            PublishResult result = task.get();

            if (result != PublishResult.SUCCESS) {
                // A failed flush aborts the whole config and throws, so page traversal stops
                // instead of writing into a full buffer.
                this.config().abort();

                String message;

                if (result == PublishResult.ABORT) {
                    message = STRINGS[43];
                } else {
                    message = STRINGS[83] + result;
                }

                throw new PipelineException(message, result);
            }
        }

        // Byte layout of a primitive: x, y and z as floats, then id and flags as ints, in that
        // order.
        try {
            buffer.putFloat(key.getX())
                    .putFloat(key.getY())
                    .putFloat(key.getZ())
                    .putInt(key.getId())
                    .putInt(key.getFlags());
        } catch (Exception e) {
            throw new PipelineException(STRINGS[90],
                    PublishResult.CREATE_BUFFERS, e);
        }
    }

    /**
     * Short-circuit AND: the viewer is tested first, and the inner filter, which writes
     * primitives, runs only on configs the viewer accepts.
     */
    private final Predicate<Config3> combine(Viewer viewer,
                                             Predicate<Config3> filter) {
        return t -> {
            if (!viewer.test(t)) {
                return false;
            }

            return filter.test(t);
        };
    }

    /**
     * For each highlight, uploads matrices, draws through the filter chain and flushes the last
     * partial batch, stopping at the first non-success.
     */
    private final PublishResult renderPasses(Pass pass,
                                             Supplier<PublishResult> task) {
        for (Highlight highlight : pass.getHighlights()) {
            final Viewer viewer =
                    highlight.viewerFor(pass.getViewer());

            // The highlight's own matrices are uploaded first, then overwritten by the target
            // upload below, since both calls write the same two device buffers.
            PublishResult result = checkHighlight(highlight);

            if (result != PublishResult.SUCCESS) {
                return result;
            }

            // The target's transform combined with the pass matrix is what the device buffers hold
            // when drawing starts.
            result = checkSource(highlight.getTarget(),
                    pass.getMatrix());

            if (result != PublishResult.SUCCESS) {
                return result;
            }

            // Each highlight gets a fresh filter over the same span buffer and task, so batches
            // carry on across highlights.
            final Predicate<Config3> primaryFilter =
                    createFilter(this.spanBuffer.getBuffer(), task,
                            highlight.keyFilter(null));

            final Predicate<Config3> filter;

            if (primaryFilter == null) {
                filter = null;
            } else {
                filter = this.combine(viewer, primaryFilter);
            }

            if ((primaryFilter == null) || (filter == null)) {
                result = PublishResult.PROJECTION;
            } else {
                result = highlight.draw(filter);
            }

            // A draw that reports success after an abort is treated as aborted.
            if ((result == PublishResult.SUCCESS) && config().isAborted()) {
                result = PublishResult.ABORT;
            }

            if (result != PublishResult.SUCCESS) {
                Log.logger.error(STRINGS[144]);

                // A failed draw releases every device buffer, so initialize must run again before
                // the next render.
                this.reallocate();

                return result;
            }

            // Flushes whatever the draw left in the buffer that did not fill a whole batch.
            result = task.get();

            if (result != PublishResult.SUCCESS) {
                Log.logger.error(STRINGS[73]);
                return result;
            }
        }

        return PublishResult.SUCCESS;
    }

    /**
     * With udim false this returns the application's highlight list itself; with udim true it
     * builds a new list from the config links whose item is a SourceItem.
     */
    protected final List<Highlight> getHighlights(boolean udim) {
        if (!udim) {
            return App3.getInstance()
                    .getHighlights();
        }

        final List<Highlight> highlights = new ArrayList<>();

        for (Link link : this.config().getLinks()) {
            if (link.getItem() instanceof SourceItem) {
                highlights.add(((SourceItem) link.getItem())
                        .getHighlight());
            }
        }

        return highlights;
    }

    /**
     * Chooses the stage index and prepares the config for it, then copies the config's pass count.
     */
    private final PublishResult prepareStage(Database database, int stage) {
        final Catalog backCatalog =
                database.getProject()
                        .getView().getCatalog();

        final Catalog frontCatalog = this.getCatalog();

        // The int stage is compared with 0.0 as a double; a negative stage is passed on unchanged
        // and leaves the stored index as it was.
        if (stage >= 0.0) {
            // A catalog that differs from the project's view catalog forces stage 0; otherwise the
            // subclass computes it.
            if (frontCatalog != backCatalog) {
                stage = 0;
            } else {
                stage = this.computeStage();
            }

            this.setIndex(stage);
        }

        // A failed preparation zeroes the pass count and releases all device buffers.
        if (!this.config().prepare(database, null, stage)) {
            this.passCount = 0;
            this.reallocate();

            return PublishResult.CREATE_BUFFERS;
        }

        // A negative pass count is stored before it is rejected, so runKernel will refuse to run
        // until a later preparation succeeds.
        this.passCount = this.config().getPassCount();

        if (this.passCount < 0) {
            Log.logger.error(STRINGS[80]
                    + this.passCount);

            return PublishResult.CREATE_BUFFERS;
        }

        return PublishResult.SUCCESS;
    }

    protected abstract int computeStage();

    /**
     * Creates an accumulator over the pass's highlights with a budget scaled by overdraw, logs its
     * fill against the total content size and returns it even when its capacity is zero.
     */
    private static Accumulator createAccumulator(
            Pass pass, long budget) {
        final long start = System.currentTimeMillis();

        final Viewer viewer = pass.getViewer();

        // The eye-based mode uses an overdraw of 4; every other mode uses the sample count of 50.
        final int overdraw = (viewer.mode() == Algorithm.EYE_BASED)
                ? 4
                : SAMPLE_COUNT;

        final List<Highlight> highlights = pass.getHighlights();

        // A budget of 1000000 gives 4000000 for eye-based viewers and 50000000 otherwise.
        final long totalBuffer = budget * overdraw;

        Accumulator accumulator =
                new Accumulator(SAMPLE_COUNT, highlights);
        accumulator.setViewer(viewer);
        final long mid = System.currentTimeMillis();

        // With zero capacity the budget is never set and the accumulator is returned as it is.
        if (accumulator.getCapacity() == 0) {
            Log.logger.error(STRINGS[131]);
            return accumulator;
        }

        accumulator.setBudget(totalBuffer);

        // The sum starts at 1, so with no highlights the percentage below divides by 1 rather than
        // by zero.
        double testValue = 1.0d;

        for (Highlight highlight : highlights) {
            testValue += ((Page3) highlight.getContent())
                    .getSize();
        }

        // Fill as a percentage of the total content size; sizes are logged in millions together
        // with the time taken to build the accumulator.
        final double percent = 100.0f * accumulator.getFilled() / testValue;

        Log.logger.info(String.format(
                STRINGS[124],
                viewer.mode(),
                accumulator.getFilled() / 1E06,
                testValue / 1E06,
                percent,
                accumulator.getRatio(),
                accumulator.getCapacity() / 1E06,
                mid - start));

        return accumulator;
    }

    @Deprecated
    public abstract boolean isActive();

    /**
     * Runs the image kernel to fill two RGBA byte buffers from the primitive and output state,
     * then reads them into the frame's image and the reference image; both buffers are always
     * released.
     */
    protected final synchronized PublishResult renderImage(
            Frame2 frame,
            BufferedImage refImage,
            @NonNull Notifier2 notifier) {
        PublishResult result = PublishResult.UNPREPARED;
        String error = "";

        if (this.config() == null) {
            error = STRINGS[100];
        } else if (this.config().isAborted()) {
            error = STRINGS[27];
            result = PublishResult.ABORT;
        } else if (frame == null) {
            error = STRINGS[2];
        } else if (refImage == null) {
            error = STRINGS[55];
        } else if (this.primitiveBuffer == null) {
            error = STRINGS[49];
        } else if (this.outBuffer == null) {
            error = STRINGS[113];
        } else if (this.matrixA == null) {
            error = STRINGS[141];
        } else if (this.config().getPointBuffer() == null) {
            error = STRINGS[46];
        } else if (this.config().getWidthBuffer() == null) {
            error = STRINGS[3];
        } else if (this.isActive() != (this.getIndex() == -1)) {
            error = STRINGS[74] + this.getIndex();
        } else {
            result = PublishResult.SUCCESS;
        }

        if (result != PublishResult.SUCCESS) {
            notifier.error(STRINGS[101] + error);
            return result;
        }

        GpuBuffer<FloatBuffer> errorBuffer = null;
        GpuBuffer<FloatBuffer> refBuffer = null;
        GpuBuffer<FloatBuffer> outBuffer = null;

        final int frameWidth = frame.getWidth();
        final int frameHeight = frame.getHeight();

        final GpuKernel kernel = context().getKernel(STRINGS[103]);

        // A missing kernel sets COMPILE_FAILED, which skips the run and the readback, but the
        // buffers below are still created and released.
        if (kernel == null) {
            notifier.error(STRINGS[88]);
            result = PublishResult.COMPILE_FAILED;
        }

        final int frameSize = frameWidth * frameHeight;

        final int workgroupCount2 = context().globalSize(kernel, frameSize);

        try {
            // Both buffers use four unsigned-byte channels per pixel, so they can be read back
            // into images.
            errorBuffer =
                    context().createBuffer(frameSize, GpuDataType.CL_UCHAR, 4,
                            CLMemory.Mem.WRITE_ONLY);

            refBuffer =
                    context().createBuffer(frameSize, GpuDataType.CL_UCHAR, 4,
                            CLMemory.Mem.WRITE_ONLY);
        } catch (Exception e) {
            notifier.error(new StringBuilder(STRINGS[114])
                    .append(e.getMessage()).append("\n")
                    .append(Log.stackTrace(e)).toString());

            result = PublishResult.CREATE_BUFFERS;
        }

        // Each later step checks the result, so a failure at any step skips every step after it.
        if (result == PublishResult.SUCCESS) {
            try {
                notifier.status(STRINGS[92]);

                kernel.rewind();

                // Image-kernel arguments are appended in this order; the index is the last
                // argument.
                kernel
                        .putBuffer(errorBuffer)
                        .putBuffer(refBuffer)
                        .putBuffer(this.primitiveBuffer)
                        .putBuffer(this.outBuffer)
                        .putBuffer(this.matrixA)
                        .putInt(frameWidth)
                        .putInt(frameHeight)
                        .putBuffer(this.config().getPointBuffer())
                        .putBuffer(this.config().getWidthBuffer())
                        .putInt(this.getIndex());

                kernel.execute(0, workgroupCount2, 0);
            } catch (Exception e) {
                String message = new StringBuilder(STRINGS[115])
                        .append(e.getMessage()).append("\n")
                        .append(Log.stackTrace(e)).append("\n")
                        .append(STRINGS[50]).append(workgroupCount2)
                        .append(STRINGS[125])
                        .append(errorBuffer.getInfo())
                        .append(STRINGS[108]).append(refBuffer.getInfo())
                        .append(STRINGS[105])
                        .append(this.primitiveBuffer.getInfo())
                        .append(STRINGS[79]).append(this.outBuffer.getInfo())
                        .append(STRINGS[41])
                        .append(this.matrixA.getInfo())
                        .append(STRINGS[107]).append(frameWidth)
                        .append(STRINGS[119]).append(frameHeight)
                        .append(STRINGS[118]).append(this.config().getPointBuffer().getInfo())
                        .append(STRINGS[70]).append(this.config().getWidthBuffer().getInfo())
                        .append(STRINGS[96]).append(this.getIndex()).toString();

                notifier.error(message + STRINGS[127]);
                notifier.exception(e);

                result = PublishResult.OCL_KERNEL_ERROR;
            }
        }

        if (result == PublishResult.SUCCESS) {
            Log.logger.debug(STRINGS[62]);

            try {
                final BufferedImage inputImage = frame.getImage();

                if (inputImage == null) {
                    Log.logger.error(STRINGS[139]);
                }

                notifier.status(STRINGS[120]);

                // The error buffer is read into the frame's own image and the reference buffer
                // into refImage, overwriting both.
                context().readImage(inputImage, errorBuffer);

                context().readImage(refImage, refBuffer);
            } catch (Exception e) {
                notifier.error(new StringBuilder(STRINGS[142])
                        .append(e.getMessage()).append("\n")
                        .append(Log.stackTrace(e)).toString());
                result = PublishResult.DL_BUFFERS;
            }
        }

        // Released on every path; the output and primitive fields stay allocated for later calls.
        context().release(errorBuffer);
        context().release(refBuffer);

        return result;
    }

    /**
     * Turns errorFrame's pixels into a 0/1 byte per pixel, uploads it, runs the mask kernel with
     * the fixed channel, offset and scale values, and reads the result back into errorFrame.
     */
    private final void convertMask(BufferedImage maskFrame,
                                   BufferedImage errorFrame,
                                   int inChannel) {
        final GpuContext context = GpuContext.getInstance();

        final int frameSize = errorFrame.getWidth() * errorFrame.getHeight();

        final GpuKernel kernel = context.getKernel(STRINGS[77]);
        final int workgroupCount2 = context.globalSize(kernel, frameSize);

        GpuBuffer<IntBuffer> inBuffer = null;
        GpuBuffer<ByteBuffer> outBuffer = null;

        try {
            inBuffer = this.context().createIntImageBuffer(errorFrame, CLMemory.Mem.READ_WRITE);
            // The byte buffer is sized by the rounded global size rather than the pixel count.
            outBuffer = context.createByteBuffer(workgroupCount2, GpuDataType.CL_CHAR,
                    1, CLMemory.Mem.READ_ONLY);
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(STRINGS[42])
                    .append(e.getMessage()).append("\n")
                    .append(Log.stackTrace(e)).toString());

            this.context()
                    .release(inBuffer);

            this.context()
                    .release(outBuffer);

            return;
        }

        final IntBuffer inData = inBuffer.getBuffer();

        final ByteBuffer outData = outBuffer.getBuffer();

        try {
            // Any non-zero packed pixel becomes 1 and zero becomes 0; the loop follows the int
            // buffer's capacity.
            for (int i = 0; i < inData.capacity(); i++) {
                boolean pixelValue = inData.get() != 0;

                outData.put((byte) (pixelValue ? 1 : 0));
            }

            // A failed upload is raised as an exception so that it shares the catch block's log
            // and early return.
            if (!context.upload(outBuffer, false)) {
                throw new Exception(STRINGS[18]);
            }
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(STRINGS[68])
                    .append(e.getMessage()).append("\n")
                    .append(Log.stackTrace(e)).toString());
            return;
        }

        try {
            kernel.rewind();

            // Mask-kernel arguments are the pixel buffer, the byte mask, the frame size, then the
            // channel count, offset and scale constants.
            kernel
                    .putBuffer(inBuffer)
                    .putBuffer(outBuffer)
                    .putInt(errorFrame.getWidth())
                    .putInt(errorFrame.getHeight())
                    .putInt(CHANNELS)
                    .putFloat(OFFSET)
                    .putFloat(SCALE_FACTOR);

            kernel.execute(0, workgroupCount2, 0);

            // The kernel's output replaces errorFrame's pixels in place.
            this.context().readImage(errorFrame, inBuffer);
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(STRINGS[63])
                    .append(e.getMessage()).append("\n")
                    .append(Log.stackTrace(e)).toString());
            return;
        }

        this.context().release(outBuffer);
        this.context().release(inBuffer);
    }
}
