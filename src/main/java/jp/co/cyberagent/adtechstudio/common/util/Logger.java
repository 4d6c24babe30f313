package jp.co.cyberagent.adtechstudio.common.util;

public class Logger extends LogBase
{

	// Only messages whose level is at or below this value are printed
	protected static int level = 0;

}
