/*
 * Gson model of a rating for one ticket: the ticket id, a float vote score, suggestion text and
 * review text.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class RatingReviewDao implements java.io.Serializable {

    @SerializedName("ticket_id")
    private String ticketID;
    /**
     * Float, so a fractional score such as 3.5 is kept. Gson writes a whole score as a decimal
     * number, for example 4 becomes 4.0.
     */
    @SerializedName("votes")
    private float votes;
    @SerializedName("suggestions")
    private String suggestions;
    /**
     * The field is named feedback, but its JSON key is "review", so both names refer to the same
     * value.
     */
    @SerializedName("review")
    private String feedback;

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public float getVotes() {
        return votes;
    }

    public void setVotes(float votes) {
        this.votes = votes;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
