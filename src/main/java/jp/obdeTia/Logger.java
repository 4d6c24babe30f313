/*
 * Writes debug logs to the "mydebug" tag, but only while GameState.isReady is set. Each log
 * overload joins its first two arguments with a comma and calls the overload with one argument
 * fewer, ending in logLabeled and trace; log(1,2,3) prints "1,2,3".
 */
package jp.obdeTia;

import android.util.Log;

public class Logger {
	public static void logLabeled(Object a, Object b){
		if(GameState.isReady)trace(a + "," + b);
	}
	public static void trace(Object a){
		if(GameState.isReady) Log.d("mydebug", a+"");
	}
	public static void log(Object a, Object b,Object c){
		if(GameState.isReady)logLabeled(a+","+b, c);
	}
	public static void log(Object a, Object b, Object c, Object d){
		if(GameState.isReady) log(a+","+b,c,d);
	}
	public static void log(Object a, Object b, Object c, Object d, Object e){
		if(GameState.isReady) log(a+","+b,c,d,e);
	}
	public static void log(Object a, Object b, Object c, Object d, Object e, Object f){
		if(GameState.isReady) log(a+","+b,c,d,e,f);
	}
	public static void log(Object a, Object b, Object c, Object d, Object e, Object f, Object g){
		if(GameState.isReady) log(a+","+b,c,d,e,f,g);
	}
	public static void log(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h){
		if(GameState.isReady) log(a+","+b,c,d,e,f,g,h);
	}
	/*複数の変数を出力する*/
	public static void logAll(Object...logAll){
		// Unlike the other methods, this one logs regardless of GameState.isReady and leaves a
		// trailing comma: logAll(1,2) prints "1,2,".
		String logAllString = "";
		for (int i = 0;i < logAll.length;i++) {
			logAllString+=logAll[i]+",";
		}
		Log.d( "mydebug" ,logAllString);
	}
}
