/*
 * Callback base whose completion and failure hooks, with or without an argument, do nothing until
 * overridden.
 */
package jp.co.cyberagent.adtechstudio.common.callback;

public class BlockCallback {

    public void completionBlock(Object obj) {


    }

    public void completionBlock() {

    }


    public void failureBlock(Object error) {


    }

    public void failureBlock() {

    }

}
