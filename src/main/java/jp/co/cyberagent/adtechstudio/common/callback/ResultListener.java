package jp.co.cyberagent.adtechstudio.common.callback;

public class ResultListener {

    public void onResult(Object obj1, Object obj2) {

    }

}
