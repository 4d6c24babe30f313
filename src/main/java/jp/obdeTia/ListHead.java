/*
 * Entry point of a circular list; a null head means the list is empty.
 */
package jp.obdeTia;

public class ListHead {
    public Object head;
    public ListHead() { head = null; }
}
