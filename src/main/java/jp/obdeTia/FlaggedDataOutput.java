/*
 * DataOutputStream with one public flag that callers set and read.
 */
package jp.obdeTia;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class FlaggedDataOutput extends DataOutputStream {

	public boolean flagged = false;

	public FlaggedDataOutput(OutputStream out) {
		super(out);
	}

}
