/*
 * Holds a target through a weak reference, so keeping the callback does not keep the target
 * reachable.
 */
package jp.co.cyberagent.adtechstudio.common.callback;

import java.lang.ref.WeakReference;

public class WeakCallback<T> extends WeakReference<T> {

    public WeakCallback(T referent) {
        super(referent);
    }

    /**
     * Passes the target to completionBlock(Object) only while it has not been collected; otherwise
     * nothing is called.
     */
    public void notifyCallback(BlockCallback completionBlock) {
        T target = get();
        if (target != null) {
            completionBlock.completionBlock(target);
        }
    }

}
