/*
 * Formats log lines as "[tag] text" and prints them, dropping any line whose level is above
 * Logger.level. error adds the class and method names, so error(Foo.class, "bar", "%d items", 3)
 * prints "[error] [Foo::bar] 3 items".
 */
package jp.co.cyberagent.adtechstudio.common.util;

public class LogBase
{

	public static void error(Class clazz, String method, String message, Object ... values)
	{

		Logger.execute(2, "error", clazz, method, message, values);
	}

	protected static void execute(int level, String tag,
			Class clazz, String method, String message, Object ... values)
	{

		// With Logger.level at 0, level-2 errors stay silent until the level is raised.
		if (level > Logger.level)
		{
			return;
		}

		message = String.format("[%s::%s] %s", clazz.getSimpleName(), method, message);

		Logger.execute(level, tag, message, values);
	}

	protected static void execute(int level, String typeString, String message, Object ... values)
	{

		if (level > Logger.level)
		{
			return;
		}

		String padded;
		try{
			padded = String.format("[%s] %s\n", typeString, String.format(message, values));
		}
		catch(Exception e)
		{
			// A message that is not a valid format for the given values is printed as it is.
			padded = String.format("[%s] %s\n", typeString, message);
		}

		// Levels above 3 go to standard output; all others go to standard error.
		if (level > 3)
		{
			System.out.print(padded);
		}
		else
		{
			System.err.print(padded);
		}
	}
}
