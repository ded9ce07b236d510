/*
 * Builds the HTML text for a yellow Swing tooltip that shows a ProductInfo's details as rows of a
 * table. buildHtml opens the document with fixed pieces from the shared string table, adds one row
 * per field through formatRow, and then closes it. buildStyleSheet assembles a style block from
 * the same table. The static initializer fills that table once, before any method can read it.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class DetailToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Attaches the tooltip to jc so Swing places it for that component, and paints it yellow.
	 */
	public DetailToolTip(JComponent jc) {
	    super();
	    setComponent(jc);
	    setBackground(Color.yellow);
	}
	
	// Builds one labelled row of the HTML table
	private static String formatRow(String key, String value, String cssClass) {
	    // Pieces go in a fixed order: the class, the key, the value, then two closing pieces;
	    // StringBuilder appends a null value as the text null.
	    return new StringBuilder(strings[25]).append(cssClass)
	    		.append(strings[0]).append(key)
	    		.append(strings[5]).append(value)
	    		.append(strings[14]).append(strings[51]).toString();
	}
	
	// Build HTML with the detailed information
	public static String buildHtml(ProductInfo pI) {
	    StringBuilder sb = new StringBuilder();
	
	    sb.append(strings[54]);
	    sb.append(strings[2]);
	    sb.append(strings[35]);
	    sb.append(strings[48]);
	    sb.append(strings[56]);
	    sb.append(strings[3]);
	    sb.append(strings[31]);
	    sb.append(strings[45]);
	    sb.append(strings[40]);
	    sb.append(strings[46]);
	    sb.append(strings[41]);
	    sb.append(strings[50]);
	    sb.append(strings[59]);
	    sb.append(strings[38]);
	    // Source and target names share one row, joined by a separator piece; the first four
	    // labels pass through Translator.translate, while the later labels come from the table
	    // unchanged.
	    sb.append(formatRow(Translator.translate(strings[15]), new StringBuilder(String.valueOf(pI.getSourceName())).append(strings[7]).append(pI.getTargetName())
	            .toString(), strings[24]));
	    sb.append(formatRow(Translator.translate(strings[62]), pI.getTypeText(), strings[58]));
	    sb.append(formatRow(Translator.translate(strings[52]), new StringBuilder(String.valueOf(pI.getSourceId())).append(strings[12]).append(pI.getTargetId())
	            .toString(), strings[24]));
	    sb.append(formatRow(Translator.translate(strings[63]), String.valueOf(pI.getLocation()), strings[55]));
	    sb.append(formatRow(strings[37], new StringBuilder().append(pI.getCategory()).append(strings[13]).append(pI.getLevel())
	            .append(strings[6]).toString(), strings[24]));
	    sb.append(formatRow(strings[18], pI.describe(true), strings[55]));
	    // Each property adds a row whose key gets a prefix piece, then a separator piece, in the
	    // order that getProperties' forEach visits them.
	    pI.getProperties().forEach((k, v) -> {
	        sb.append(formatRow(new StringBuilder(strings[4]).append(k).toString(), v, strings[33]));
	        sb.append(strings[16]);
	    });
	    // Closing pieces end the document after the last property row.
	    sb.append(strings[20]);
	    sb.append(strings[60]);
	    sb.append(strings[17]);
	    sb.append(strings[32]);
	    sb.append(strings[22]);
	
	    return sb.toString();
	}
	
	private static String buildStyleSheet(String stylesheetName) {
	    StringBuilder sb = new StringBuilder("");
	
	    sb.append(strings[27]);
	    sb.append(strings[43]);
	    sb.append(strings[30]);
	    sb.append(strings[34]);
	    sb.append(strings[53]);
	    sb.append(strings[10]);
	    // The check result is kept until every piece is appended; only when it is false are the
	    // flags replaced with a new two-element array.
	    boolean flag = ControlFlags.check();
	    sb.append(strings[8]);
	    sb.append(strings[23]);
	    sb.append(strings[28]);
	    sb.append(strings[36]);
	    sb.append(strings[57]);
	    sb.append(strings[11]);
	    sb.append(strings[19]);
	    sb.append(strings[9]);
	    sb.append(strings[26]);
	    sb.append(strings[42]);
	    sb.append(strings[39]);
	    sb.append(strings[1]);
	    sb.append(strings[29]);
	    sb.append(strings[49]);
	    sb.append(strings[47]);
	    sb.append(strings[61]);
	    sb.append(strings[21]);
	    sb.append(strings[44]);
	    if (!flag) {
	        FlagHolder.setFlags(new FlagHolder[2]);
	    }
	
	    return sb.toString();
	}
	
	private static final String[] strings;
	static {
		// Decodes the string table in two parts; each part is a sequence of length-prefixed chunks
		String[] strs = new String[64];
		int cnt = 0;
		String s = "";
		int index = "".length();
		char size = '\u0012';
		int shift = -1;
		int key = 22;
		boolean secondPart = false;
		// Prefilling with empty strings means any slot the loop leaves unset appends nothing
		// instead of the text null.
		java.util.Arrays.fill(strs, "");
		// Each pass skips the length char, decodes the next size chars, and stores the result; the
		// char after the chunk gives the next length. When the first part runs out, the second
		// part's text, length and key replace it, and the loop stops after that part.
		while (index > 0) {
			shift++;
			char[] arr = s.substring(shift, shift + size).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 18; break;
				case 1: mask = 60; break;
				case 2: mask = 88; break;
				case 3: mask = 45; break;
				case 4: mask = 12; break;
				case 5: mask = 6; break;
				default: mask = 20; break;
				}
				// Each char is XORed with key combined with a mask chosen by position mod 7; at i
				// = 8 with key 22, 8 % 7 = 1 gives mask 60, and 22 ^ 60 = 42.
				arr[i] = (char) (arr[i] ^ (key ^ mask));
				i++;
			} while (i < arr.length);
			// Interning lets equal entries share one instance.
			strs[cnt++] = new String(arr).intern();
			if ((shift += size) < index) {
				size = s.charAt(shift);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			s = "";
			index = "".length();
			size = '\u0019';
			shift = -1;
			key = 90;
		}
		strings = strs;
	}
}
