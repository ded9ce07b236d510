package unnamed;

import java.text.NumberFormat;

/** Amount formatting and item data look-up. */
public class CurrencyUtil {
	public static String format(double amount) {
		return NumberFormat.getCurrencyInstance().format(amount);
	}

	public static DataItem findData(SceneItem item) {
		return item == null ? null : item.getData();
	}
}
