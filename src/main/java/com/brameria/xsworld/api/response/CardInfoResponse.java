/*
 * Listing entry whose fields are all strings; its natural ordering sorts by the numeric value of
 * inorder, largest first.
 */
package com.brameria.xsworld.api.response;

public class CardInfoResponse implements Comparable{

    public String gid;
    public String gcode;
    public String gname;
    public String gdesc;
    public String gtype;
    public String price;
    public String status;
    public String inorder;
    public String pic;

    @Override
    public int compareTo(Object another) {
        CardInfoResponse card = (CardInfoResponse)another;
        // Both inorder strings must parse as int: null or non-numeric text throws
        // NumberFormatException, and a non-card argument fails at the cast above.
        int otherOrder = Integer.valueOf(card.inorder);
        int thisOrder = Integer.valueOf(this.inorder);
        // higher inorder sorts first
        if(thisOrder>otherOrder){
            // Example: this inorder "5" against another's "2" returns -1, so in Collections.sort
            // the 5 entry lands before the 2 entry; equal values return 0.
            return -1;
        }
        if(thisOrder<otherOrder){
            return 1;
        }
        return 0;
    }




}
