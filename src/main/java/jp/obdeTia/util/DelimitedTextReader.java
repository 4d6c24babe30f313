/*
 * Splits a string into tokens one call at a time, keeping the scan position between calls.
 */
package jp.obdeTia.util;

/**
 * 区切り文字で区切られたテキストを読み込むリーダー
 */
public class DelimitedTextReader{
	String source = null;
	int position;
	
	public DelimitedTextReader(String str){
		source = str;
		position = 0;
	}

	/**
	 * 次の区切り文字に至るまでの文字列を取得
	 * 
	 * @param del 区切り文字
	 * @return 次の区切り文字までの文字列
	 */
	public String nextToken(String del){
		String str = null;
		if (source == null || (del == null) || source.length() == 0)
			return null;
		// 読み込む開始位置
		int n = position;
		// 区切り文字が見つかる位置
		position = source.indexOf(del, n);
		// 区切り文字が残っていなければ末尾に留まる
		if (position < 0) {
			position = source.length();
			return null;
		}

		// 区切り文字が見つかりセルが存在すると
		if (position >= 0 && n >= 0 && position > n && source.length() >= position){
			// セルを取得
			str = source.substring(n, position);
			position++;
		}
		// それ以外は区切り位置の次へ進める
		else
			position++;
		return str;
	}

}
