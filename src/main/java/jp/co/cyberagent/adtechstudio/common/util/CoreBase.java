/*
 * Empty subclass of BaseHelper; StringUtils extends it.
 */
package jp.co.cyberagent.adtechstudio.common.util;

public class CoreBase extends BaseHelper {

}
