/*
 * Forward and back links, which GameController's list helpers cast to ListNode.
 */
package jp.obdeTia;

public class ListNode {
    public Object next;
    public Object prev;
    public ListNode() { next = null; prev = null; }
}
