/*
 * Holds the result of a line check that ended in the without-equipment state: a name, a count and
 * optional type, serial and model strings, plus a fixed state and a fresh empty listener map on
 * each call. Validity is judged only from the three strings against a marker computed once when
 * the class loads.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckNoEquipment implements LineCheckResult {
	private LineCheckState state = LineCheckState.LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT;

	private String name;
	private int count;
	@SuppressWarnings("unused") private int index = -1;
	private String type = "";
	private String serial = "";
	private String model = "";

	private static final String TYPE_MARKER;

	// Decodes the marker string
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		while( pos < chars.length )
		{
			int key;
			switch( pos % 7 )
			{
				case 0:
					key = 4;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 93;
					break;
				case 5:
					key = 9;
					break;
				default:
					key = 66;
					break;
			}
			chars[pos] = (char) ( chars[pos] ^ ( 22 ^ key ) );
			pos++;
		}
		TYPE_MARKER = new String( chars ).intern();
	}

	public LineCheckNoEquipment(String name, int count, String type, String serial, String model) {
		LineCheckState.getFlags();
		this.name = name;
		this.count = count;
		// A null or empty argument leaves the field at its empty-string default, so type, serial
		// and model never hold null when isValid compares them.
		if( Strings.isNotEmpty(type) )
		{
			this.type = type;
		}
		if( Strings.isNotEmpty(serial) )
		{
			this.serial = serial;
		}
		if( Strings.isNotEmpty(model) )
		{
			this.model = model;
		}

		if (Settings6.getCurrent() == null){
			LineCheckState.setFlags(new String[4]);
		}
	}

	@Override
	public LineCheckState getState() {
		return state;
	}

	@Override
	public boolean isValid() {
		boolean type_marker = false;

		// The result is false only when type is non-empty, equals the marker, and both serial and
		// model are empty; any other combination, such as a matching type with a non-empty serial,
		// is valid.
		if( type.equals( TYPE_MARKER ) )
		{
			type_marker = Strings.isEmpty( serial ) && Strings.isEmpty( model )? true : false;
		}

		if( Strings.isEmpty( type ) || ! type_marker )
		{
			return true;
		}

		return false;
	}

	@Override
	public Map< String, EventListener > getListeners() {
		return new HashMap<>();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getCount() {
		return count;
	}

}
