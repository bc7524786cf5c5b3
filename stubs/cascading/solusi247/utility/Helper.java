/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls: field-list helpers, the one evaluator of condition strings, and the value
 * rules (comparison, min, max, sum, count) that the combiner and the aggregators share.
 */
package cascading.solusi247.utility;

import java.math.BigDecimal;
import java.util.Arrays;

import cascading.tuple.Tuple;

public class Helper {

	/**
	 * Position of name in the comma-separated list, or -1.
	 */
	public static int indexInFields(String name, String fields) {
		return Arrays.asList(fields.split(",")).indexOf(name);
	}

	/**
	 * "0,3,7" gives the type codes {0,3,7}.
	 */
	public static byte[] getByteArry4String(String types) {
		String[] arr = types.split(",");
		byte[] hasil = new byte[arr.length];
		for (int i = 0; i < arr.length; i++)
			hasil[i] = Byte.parseByte(arr[i]);
		return hasil;
	}

	public static byte[] getByteArry(String types) {
		return getByteArry4String(types);
	}

	/**
	 * One output position per listed field: "A,B,C" gives {0,1,2}.
	 */
	public static int[] getOutRegex(String fields) {
		int[] hasil = new int[fields.split(",").length];
		for (int i = 0; i < hasil.length; i++)
			hasil[i] = i;
		return hasil;
	}

	/**
	 * "" or "-" always holds. Else the condition is ~(NAME OP VALUE), NAME looked up in
	 * fieldNames: OP "=" equal, "#" not equal, \u00d2 NAME's value is a number. In VALUE the words
	 * min_sign, ttk_sign and sps_sign stand for "-", "." and a space.
	 */
	public static boolean isTrue(String condition, String fieldNames, Tuple values) {
		if (condition == null || condition.equals("") || condition.equals("-"))
			return true;
		String body = condition.substring(2, condition.length() - 1);
		int op = 0;
		while ("=#\u00d2".indexOf(body.charAt(op)) < 0)
			op++;
		Object value = values.getObject(indexInFields(body.substring(0, op), fieldNames));
		String given = body.substring(op + 1).replace("min_sign", "-").replace("ttk_sign", ".").replace("sps_sign", " ");
		switch (body.charAt(op)) {
		case '=':
			return equal(value, given);
		case '#':
			return !equal(value, given);
		default:
			return number(value) != null;
		}
	}

	static boolean equal(Object value, String given) {
		BigDecimal x = number(value), y = number(given);
		return x != null && y != null ? x.compareTo(y) == 0 : String.valueOf(value).equals(given);
	}

	static BigDecimal number(Object value) {
		try {
			return new BigDecimal(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Type codes 1 to 6 compare as numbers when both values parse, everything else as strings.
	 */
	public static int compare(Object a, Object b, byte type) {
		BigDecimal x = type >= 1 && type <= 6 ? number(a) : null, y = number(b);
		return x != null && y != null ? x.compareTo(y) : a.toString().compareTo(b.toString());
	}

	/**
	 * Start value of an aggregation kind, numbered as the combiner numbers them: 0 Max, 1 Min,
	 * 2 Sum, 3 Count, and kind + 5 for the conditional form. A sum is Long for type codes 1 to 4
	 * and Double otherwise, a count is Long, a min or max starts as null.
	 */
	public static Object start(int kind, byte type) {
		switch (kind % 5) {
		case 2:
			return type >= 1 && type <= 4 ? (Object) 0L : (Object) 0d;
		case 3:
			return 0L;
		default:
			return null;
		}
	}

	/**
	 * Adds value to acc. Nulls never win a min or max and add nothing to a sum; on a tie the
	 * earlier value stays.
	 */
	public static Object aggregate(int kind, Object acc, Object value, byte type) {
		switch (kind % 5) {
		case 0:
			return value == null || acc != null && compare(value, acc, type) <= 0 ? acc : value;
		case 1:
			return value == null || acc != null && compare(value, acc, type) >= 0 ? acc : value;
		case 2:
			BigDecimal n = number(value);
			if (n == null)
				return acc;
			return acc instanceof Long ? (Object) ((Long) acc + n.longValue()) : (Object) ((Double) acc + n.doubleValue());
		default:
			return (Long) acc + 1;
		}
	}
}
