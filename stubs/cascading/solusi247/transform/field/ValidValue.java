/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: Integer 1 when the input is valid for its type code, else 0. A String is
 * valid when not null, codes 1-3 when it parses as int, 4 as long, 5-6 as double, and 7 when the
 * date pattern param parses it strictly and wholly.
 */
package cascading.solusi247.transform.field;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class ValidValue implements Transformer {
	HGridLabel label;

	public ValidValue(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		String value = arguments.getString(inPos[0]);
		output.set(outPos[0], value != null && isValid(value, inTypes[inPos[0]], param) ? 1 : 0);
	}

	boolean isValid(String value, byte type, String pattern) {
		try {
			switch (type) {
			case 1:
			case 2:
			case 3:
				Integer.parseInt(value);
				break;
			case 4:
				Long.parseLong(value);
				break;
			case 5:
			case 6:
				Double.parseDouble(value);
				break;
			case 7:
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				ParsePosition position = new ParsePosition(0);
				return format.parse(value, position) != null && position.getIndex() == value.length();
			}
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
