package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of every ticket post. ticketId is the ticket's numeric id, sent back as the ticketid part
 * of the upload.
 */
public class RPSLComplainResponseDao extends BaseResponseDao {

    @SerializedName("ticket_id")
    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }
}
