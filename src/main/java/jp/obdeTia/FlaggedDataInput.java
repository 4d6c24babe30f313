/*
 * DataInputStream that adds two public flags, header read and checksum failed, for callers to set
 * and test.
 */
package jp.obdeTia;

import java.io.DataInputStream;
import java.io.InputStream;

public class FlaggedDataInput extends DataInputStream {

	public boolean headerRead = false;
	public boolean checksumFailed = false;

	
	public FlaggedDataInput(InputStream in) {
		super(in); 
	}
}
