/*
 * Holds the result of a line check that ended in the two-equipment state: a name, a count and
 * optional type, serial and model strings, plus a fixed state and a fresh empty listener map on
 * each call. Validity depends only on the three strings and a marker computed once when the class
 * loads.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckTwoEquipment implements LineCheckResult {

	private LineCheckState state = LineCheckState.LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT;

	private String name;
	private int count;
	private int index = -1;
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
					key = 106;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 18;
					break;
				case 4:
					key = 13;
					break;
				case 5:
					key = 42;
					break;
				default:
					key = 125;
					break;
			}
			chars[pos] = (char) ( chars[pos] ^ ( 42 ^ key ) );
			pos++;
		}
		TYPE_MARKER = new String( chars ).intern();
	}


	public LineCheckTwoEquipment(String name, int count, String type, String serial, String model) {
		this.name = name;
		this.count = count;
		// A null or empty argument keeps the empty-string default, so the string checks in isValid
		// never meet null.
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
	}

	@Override
	public LineCheckState getState() {
		return state;
	}

	@Override
	public boolean isValid() {
		boolean type_marker = false;

		// This is the reverse of the no-equipment rule: the result is false only when type matches
		// the marker and both serial and model are present, so a matching type with an empty
		// serial is still valid.
		if( type.equals( TYPE_MARKER ) )
		{
			type_marker = Strings.isNotEmpty( serial ) && Strings.isNotEmpty( model )? true : false;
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
