/*
 * Pairs a document (EntryCleaner) with a matching image found on disk and writes that image,
 * cropped, rotated and scaled, into the document's master, preview, thumbnail and overview layers.
 * The view angle comes from one marker on the document's master image and one on the found image,
 * from setAngle, or from the export arguments. groupDocuments builds one instance per document and
 * splits them by canExport. attach wires the markers, export button and angle label, and detach
 * undoes that. The angle stays NaN until one of these sources sets it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.cache.Action2;
import app.cache.CacheManager;
import app.cache.Dimensions;
import app.cache.Observer2;
import javax.swing.JButton;
import javax.swing.JLabel;
import ranges.Point2;

public class PageExporter {
	private static final boolean ENABLED = true;
	private static final boolean DISABLED = false;
	/**
	 * No-op callbacks are used whenever no widgets are attached, so updateAngle can always call
	 * them without null checks.
	 */
	private static final Consumer<Boolean> NO_OP_BOOL_CALLBACK = e -> {};
	private static final Consumer<Double> NO_OP_DOUBLE_CALLBACK = e -> {};

	private final EntryCleaner document;
	private Path path;

	/**
	 * In radians; NaN means no angle has been chosen yet, which hasAngle tests.
	 */
	private double angle;

	private Consumer<Boolean> enabledCallback = NO_OP_BOOL_CALLBACK;
	private Consumer<Double> angleCallback = NO_OP_DOUBLE_CALLBACK;

	Observer2<EntryCleaner> documentObserver = Observer2.of(this);
	/**
	 * Pointer events from the left cache replace rightItem and those from the right cache replace
	 * leftItem, matching how attach stores the two initial markers.
	 */
	private PointerHandler leftHandler = this::setRightItem;
	private PointerHandler rightHandler = this::setLeftItem;

	private ImageMarker leftItem;
	private ImageMarker rightItem;

	/**
	 * Shared by all instances; the static block resets it to null and groupDocuments reads it.
	 */
	private static Settings6[] configs;

	private static final String[] strings;
	static {
		// All 19 slots start filled, so every index holds a non-null String even for entries the
		// loop below does not write.
		final String[] t = new String[19];
		java.util.Arrays.fill(t, "");
		int i = 0;
		setConfigs(null);
		// Decodes the string table: two encoded blocks of length-prefixed
		// parts, each block XOR-ed with its own key
		final int[] mask = {104, 101, 78, 94, 121, 94, 62};
		String u = "";
		int len = u.length();
		char c = 18;
		int key = 68;
		int pos = -1;
		while(len > 0) {
			final char[] part = u.substring(++pos, pos + c).toCharArray();
			int k = 0;
			do {
				part[k] = (char) (part[k] ^ (key ^ mask[k % 7]));
				k++;
			} while(k < part.length);
			t[i++] = new String(part).intern();
			if((pos += c) < len) {
				c = u.charAt(pos);
			} else if(key == 68) {
				u = "";
				len = u.length();
				c = 17;
				pos = -1;
				key = 110;
			} else {
				break;
			}
		}
		strings = t;
	}

	public PageExporter(EntryCleaner document, Path path) {
		this.document = document;
		this.path = path;
		angle = Double.NaN;
	}

	public void setAngle(double viewAngle) {
		angle = viewAngle;
	}

	public double getAngle() {
		return angle;
	}

	public boolean hasAngle() {
		return !Double.isNaN(angle);
	}

	// Returns true if and only if all required information is available
	public boolean canExport(ArgumentParser argumentParser) {
		// Check readiness
		if(getDocument() == null) {
			return false;
		}
		if(path == null) {
			return false;
		}
		if(!path.toFile().exists()) {
			return false;
		}
		// Without a stored angle the document is still exportable if the arguments carry one,
		// because export copies a non-NaN arguments.value into angle.
		if(!hasAngle()) {
			// Check angle actually being initialized
			if(Double.isNaN(argumentParser.value)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Shows the document's master layer in the left cache and the found image in the right cache,
	 * each with one marker whose position encodes the angle.
	 */
	public void attach(ImageCache leftCache, ImageCache rightCache, JButton exportButton, JLabel panel) {
		enabledCallback = exportButton::setEnabled;
		angleCallback = e -> panel.setText(formatAngle(e));

		// The observer and callbacks are installed before the layer check, so they stay attached
		// even when this method returns early; detach removes them.
		getDocument().addObserver(documentObserver);

		final Layer4 layers = getDocument().getLayer();
		if(layers == null) {
			Log.logger.error(strings[18] + getDocument().getName());
			return;
		}

		final BufferedImage leftSource = layers.getImage(ImageFlag.MASTER);
		leftCache.setImage(leftSource);

		final ImageMarker leftMarker = new ImageMarker(leftSource);
		// The marker x is the width times the angle's fraction of a full turn: for a 4000-pixel
		// image, PI gives 0.5 and x = 2000, the horizontal center.
		final double centerSource = leftSource.getWidth() * normalizeAngle(Math.PI);
		leftMarker.setPosition(new Point2((float) centerSource, 0.0F));
		leftCache.addMarker(leftMarker, true);
		setRightItem(leftMarker);

		final BufferedImage rightSource = CacheManager.namedCache.forPath(path).getImage();
		rightCache.setImage(rightSource);
		final ImageMarker rightMarker = new ImageMarker(rightSource);
		// The found image's marker is offset half a turn from the stored angle, or from 0 when
		// none is set: with angle 0 and width 3000, 0 + PI gives 0.5 and x = 1500.
		double val = hasAngle() ? angle : 0;
		final double thirdSource = rightSource.getWidth() * normalizeAngle(val + Math.PI);
		rightMarker.setPosition(new Point2((float) thirdSource, 0.0F));
		rightCache.addMarker(rightMarker, true);
		setLeftItem(rightMarker);

		leftCache.addHandler(leftHandler);
		rightCache.addHandler(rightHandler);
	}

	public void detach(ImageCache leftCache, ImageCache rightCache) {
		leftCache.removeHandler(leftHandler);
		rightCache.removeHandler(rightHandler);

		getDocument().removeObserver(documentObserver);

		leftCache.clear();
		rightCache.clear();
		leftCache.setImage((BufferedImage) null);
		rightCache.setImage((BufferedImage) null);
		// Resetting to no-ops keeps later updateAngle calls from touching the detached widgets.
		enabledCallback = NO_OP_BOOL_CALLBACK;
		angleCallback = NO_OP_DOUBLE_CALLBACK;
		leftItem = null;
		rightItem = null;
	}

	private static void logImage(BufferedImage source, String title) {
	}

	private String formatAngle(Double viewAngle) {
		if(Double.isNaN(viewAngle)) {
			return strings[17];
		}
		// The int cast truncates toward zero: 1.0 rad is 57.29 degrees and shows as 57.
		final int degrees = (int) Math.toDegrees(viewAngle);
		return strings[7] + degrees + "";
	}

	/**
	 * Returns false when no angle is known, a directory copy fails or the document has no layers;
	 * throws IOException when cropping or writing a layer fails.
	 */
	public boolean export(ArgumentParser arguments) throws IOException {
		// An angle given in the arguments overrides the one set by the markers.
		if(!Double.isNaN(arguments.value)) {
			angle = arguments.value;
		}

		if(!hasAngle()) {
			return false;
		}

		final double theta = angle;

		EntryCleaner myDocument = getDocument();
		final Path oldjson = myDocument.getPath().getParent();
		// The copy under thirdPath keeps the document's path relative to firstPath and is not
		// touched by the rest of this method.
		if(arguments.thirdPath != null) {
			final Path relativePath = arguments.firstPath.relativize(oldjson);
			final Path newjson = arguments.thirdPath.resolve(relativePath);
			if(!copyDirectory(oldjson, newjson, false)) {
				Log.logger.error(() -> MessageFormat.format(strings[15], newjson));
				return false;
			}
		}
		// The fourthPath copy becomes the export target: myDocument is reopened from the copied
		// document file, so every layer below is written into the copy.
		if(arguments.fourthPath != null) {
			final Path relativePath = arguments.firstPath.relativize(oldjson);
			final Path newjson = arguments.fourthPath.resolve(relativePath);
			if(!copyDirectory(oldjson, newjson, false)) {
				Log.logger.error(() -> MessageFormat.format(strings[16], newjson));
				return false;
			}
			myDocument = new EntryCleaner(newjson.resolve(getDocument().getPath().getFileName()), null, true);
		}

		final BufferedImage source = CacheManager.namedCache.forPath(path).getImage();
		final double scale = arguments.scale;
		final int w = source.getWidth();
		final int h = source.getHeight();
		// Target height is width times scale: w = 4000 and scale 0.5 require 2000 rows; a 1800-row
		// image only logs a notice and keeps all 1800 rows.
		final int requiredHeight = (int) (w * scale);
		if(h < requiredHeight) {
			Log.logger.info(Strings2.format(strings[14], new Object[] {scale, w, requiredHeight, w, h}));
			Log.logger.info(strings[0]);
		}
		final BufferedImage target = ImageUtils.crop(source, 0, 0, w, Math.min(h, requiredHeight));
		if(target == null) {
			throw new IOException(strings[9]);
		} else {
			logImage(target, strings[6] + w + "" + target.getHeight());
		}

		final Dimension targetSize = new Dimension(myDocument.getWidth(), myDocument.getHeight());
		// rotate hands ImageUtils the angle as a fraction of a full turn, not in radians.
		final BufferedImage matched = rotate(target, theta);
		logImage(matched, strings[10] + w + "" + matched.getHeight());

		final Layer4 layers = myDocument.getLayer();
		if(layers == null) {
			Log.logger.error(strings[13] + myDocument.getName());
			return false;
		}
		final Dimensions masterSize = layers.dimensionsOf(ImageFlag.MASTER);

		final BufferedImage masterVersion = new BufferedImage(masterSize.width(), masterSize.height(), matched.getType());
		final Graphics2D graphics = masterVersion.createGraphics();
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, masterVersion.getWidth(), masterVersion.getHeight());
		// Scales the cropped width w to the master width and keeps the aspect ratio: a master 8000
		// wide with matched 4000 by 1800 gives 3600 rows, and rows below stay black from the fill.
		final double finalHeight = ((double) masterVersion.getWidth() * matched.getHeight()) / w;
		graphics.drawImage(matched, 0, 0, masterVersion.getWidth(), (int) finalHeight, 0, 0, w, matched.getHeight(), Color.black, null);
		graphics.dispose();
		logImage(masterVersion, strings[8] + w + "" + masterVersion.getHeight());
		final File masterFile = layers.pathOf(ImageFlag.MASTER).toFile();
		if(!ImageUtils.write(masterVersion, masterFile, ImageFormat.detect(masterFile))) {
			throw new IOException(strings[11] + masterFile.toString());
		}

		final ImageVariant variant = ImageVariant.DEFAULT;
		// The preview is resized from the finished master; below, the thumbnail is derived from
		// the preview and the overview from the master, so each later write depends on the earlier
		// ones.
		final BufferedImage previewVersion = ImageUtils.resize(masterVersion, variant.width(), variant.height());

		final File previewFile = layers.pathOf(ImageFlag.PREVIEW).toFile();
		if(!ImageUtils.write(previewVersion, previewFile, ImageFormat.detect(previewFile))) {
			throw new IOException(strings[3] + previewFile.toString());
		}

		// Asks the document to reload the two layers just written to disk.
		myDocument.perform(Action2.RELOAD, new ImageFlag[] {ImageFlag.MASTER});
		myDocument.perform(Action2.RELOAD, new ImageFlag[] {ImageFlag.PREVIEW});

		final BufferedImage thumbnailVersion = layers.derive(ImageFlag.THUMBNAIL, previewVersion);
		final File thumbnailFile = layers.pathOf(ImageFlag.THUMBNAIL).toFile();
		logImage(thumbnailVersion, document.getName() + strings[4]);
		if(!ImageUtils.write(thumbnailVersion, thumbnailFile, ImageFormat.detect(thumbnailFile))) {
			throw new IOException(strings[3] + thumbnailFile.toString());
		}

		final BufferedImage overviewVersion = layers.derive(ImageFlag.OVERVIEW, masterVersion);
		final File overviewFile = layers.pathOf(ImageFlag.OVERVIEW).toFile();
		logImage(overviewVersion, document.getName() + strings[5]);
		if(!ImageUtils.write(overviewVersion, overviewFile, ImageFormat.detect(overviewFile))) {
			throw new IOException(strings[3] + overviewFile.toString());
		}
		return true;
	}

	private BufferedImage rotate(BufferedImage source, double angle) {
		final double finalAngle = normalizeAngle(angle);
		return ImageUtils.rotate(source, (float) finalAngle);
	}

	/**
	 * Maps any angle to [0, 1) as a fraction of a full turn, wrapping negatives upward: -PI/2
	 * gives -0.25, and -0.25 - floor(-0.25) = 0.75.
	 */
	private double normalizeAngle(double angle) {
		angle /= (2 * Math.PI);
		final double angleFraction = angle - Math.floor(angle);
		return angleFraction;
	}

	private boolean copyDirectory(Path sourcePath, Path targetPath, boolean restrict) {
		// The target root is created before the walk; any IOException from the walk is logged and
		// reported as false, leaving whatever was copied so far in place.
		DataDirectories.ensureDirectory(targetPath, restrict);

		final DirectoryCopier copier = new DirectoryCopier(this, sourcePath, targetPath);
		try {
			Files.walkFileTree(sourcePath, copier);
			return true;
		} catch(IOException e) {
			Log.logger.error(strings[2]);
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	void setRightItem(ImageMarker item) {
		rightItem = item;
		updateAngle();
	}

	void setLeftItem(ImageMarker item) {
		leftItem = item;
		updateAngle();
	}

	private void updateAngle() {
		// The export button is enabled only while both markers exist, and the angle and label
		// change only then, so clearing a marker keeps the last angle.
		final boolean valid = rightItem != null && leftItem != null;
		enabledCallback.accept(valid);
		if(valid) {
			angle = Page2.calculate(rightItem, leftItem);

			angleCallback.accept(angle);
		}
	}

	/**
	 * Keys are canExport results; groupingBy omits a key that no document produced, so callers may
	 * find no true or no false entry.
	 */
	public static Map<Boolean, List<PageExporter>> groupDocuments(ArgumentParser arguments) throws IOException {
		final Settings6[] mySettings = getConfigs();

		try(Stream<Path> files = Files.walk(arguments.firstPath)) {
			return files
					.filter(EntryCleaner.documentFilter())
					.map(p -> new EntryCleaner(p, null, true))
					.map(locatorFor(arguments.secondPath))
					.collect(Collectors.groupingBy(e -> e.canExport(arguments)));
		} catch(UncheckedIOException e) {
			// Rethrows the IOException that locatorFor wrapped so it could leave the stream
			// lambda.
			throw e.getCause();
		}
	}

	private static Function<EntryCleaner, PageExporter> locatorFor(Path searchPath) {
		return e -> {
			final String name = e.getName();
			Path match = null;
			// Walks the whole search tree once per document, accepting a file named as the
			// document plus either suffix from the table, ignoring case; with several matches
			// findAny may return any of them, and with none the path is null, which canExport
			// rejects.
			try(Stream<Path> candidates = Files.walk(searchPath)) {
				match = candidates.filter(p -> {
					if(p.getFileName().toString().equalsIgnoreCase(name + strings[1])) {
						return true;
					}
					if(p.getFileName().toString().equalsIgnoreCase(name + strings[12])) {
						return true;
					}
					return false;
				}).findAny().orElse(null);
			} catch(IOException e1) {
				throw new UncheckedIOException(e1);
			}
			return new PageExporter(e, match);
		};
	}

	public EntryCleaner getDocument() {
		return document;
	}

	public static void setConfigs(Settings6[] betters) {
		PageExporter.configs = betters;
	}

	public static Settings6[] getConfigs() {
		return configs;
	}
}
