/*
 * Listener base whose onResult hook, given a result and a tag, does nothing.
 */
package jp.co.cyberagent.adtechstudio.common.callback;

public class ResultListener {

    public void onResult(Object result, Object tag) {

    }

}
