/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls. param is "DELIM,FLAG": the one input is split on DELIM taken literally, piece
 * k goes to outPos[k], missing pieces are null, and with FLAG true an empty piece is null too.
 */
package cascading.solusi247.transform.field;

import java.util.regex.Pattern;

import cascading.solusi247.transform.HGridLabel;
import cascading.solusi247.transform.Transformer;
import cascading.tuple.Tuple;
import cascading.tuple.TupleEntry;

public class RegexSplitter implements Transformer {
	HGridLabel label;

	public RegexSplitter(HGridLabel label) {
		this.label = label;
	}

	public void transform(TupleEntry arguments, int[] inPos, byte[] inTypes, Tuple output, int[] outPos, String param) {
		int comma = param.lastIndexOf(',');
		boolean emptyIsNull = Boolean.parseBoolean(param.substring(comma + 1));
		String[] pieces = arguments.getString(inPos[0]).split(Pattern.quote(param.substring(0, comma)), -1);
		for (int k = 0; k < outPos.length; k++) {
			String piece = k < pieces.length ? pieces[k] : null;
			output.set(outPos[k], emptyIsNull && "".equals(piece) ? null : piece);
		}
	}
}
