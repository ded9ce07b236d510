/*
 * Adds a layer to the main window's controller under a numbered name, and forwards an item's
 * transform matrix and scale to the controller. Both methods return silently when the window or
 * item is null or the controller is missing; applyTransform also needs a session. The attribute
 * keys addItem reads and writes come from the strings table decoded once in the static
 * initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import org.jogamp.java3d.Transform3D;

import ranges.Matrix4;

public class ItemUtils {
	private static final String[] strings;

	// Decodes the attribute keys from length-prefixed, XOR-masked chunks.
	static {
		// One data string with a fixed key of 34 fills the two slots; the loop ends when that
		// string runs out.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 34;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 97;
						break;
				}
				chars[index] = (char) (chars[index] ^ (34 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * DataItem and DataObject are wrapped with the context settings and other Item instances are
	 * used as is; anything else yields null, so nothing is added. An item that already carries the
	 * first key's property is skipped before any naming happens.
	 */
	public static void addItem(final MainWindow2 main, Layer3 item) {
		final String[] key = ItemFlags.getNames();
		if (main != null && item != null) {
			FocusHub controller = main.getController();
			if (controller == null)
				return;
			main.getSession();
			ArrayList<Layer3> items = controller.getLayers();
			Layer3 iItem2 = null;
			if (item instanceof DataItem) {
				iItem2 = Config.wrapLayer((DataItem) item, main
						.getController().getContext().getSettings(), null);
			} else if (item instanceof DataObject) {
				iItem2 = Config.wrapLayer(((DataObject) item).getSettings(),
						main.getController().getContext().getSettings(),
						true, null, true, null);
			} else if (item instanceof Item) {
				iItem2 = item;
			}
			String dataObjectKey = (String) item.getProperty(strings[0]);
			if (dataObjectKey != null)
				return;
			String name = "";
			String str = "";
			// str is empty, so name starts empty and becomes the next index, e.g. with 3 layers
			// the new one is named "4".
			name = str.equals("") ? "" : (new StringBuilder()).append(str)
					.append(" ").toString();
			name = (new StringBuilder()).append(name).append(items.size() + 1)
					.toString();
			if (iItem2 == null)
				return;
			iItem2.setProperty(strings[1], name, false);
			// The contains check keeps the layer list free of duplicates, but insert is called
			// either way.
			if (items.contains(iItem2) == false)
				items.add(iItem2);
			controller.insert(iItem2);
			if (iItem2 instanceof DataItem) {
				DataItem dataItem = (DataItem) iItem2;
				dataItem.setCreated(new Date());
				// Modified is set to the context start date first and then to now, so the last
				// stamp is the current time.
				dataItem.setModified(controller.getContext().getStartDate(), true);
				dataItem.setModified(new Date(), true);
				if (key != null)
					return;
			}
			boolean isDataObject = iItem2 instanceof DataObject;
		} else
			return;
	}

	/**
	 * Passes the item's transform matrix and scale to the controller
	 * together with the given context.
	 * 
	 * @param main
	 * @param item
	 * @param context
	 */
	public static void applyTransform(final MainWindow2 main, final Item item,
			final Catalog context) {
		if (main == null || item == null)
			return;
		App iSession = main.getSession();
		FocusHub controller = main.getController();
		if (controller == null || iSession == null)
			return;
		// The validator's transform is copied into a new matrix, and its scale is narrowed to
		// float before both go to the static applyMatrix with the given context.
		Validator transform = item.getValidator();
		Transform3D mat3d = transform.getTransform();
		Matrix4 m = new Matrix4();
		mat3d.get(m);
		final double scale = transform.getScale();
		FocusHub.applyMatrix(m, (float) scale, context);
	}
}
