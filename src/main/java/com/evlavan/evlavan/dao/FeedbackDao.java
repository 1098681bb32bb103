package com.evlavan.evlavan.dao;

/**
 * The feedback stored on a ticket: the same keys as the RatingReviewDao that is posted.
 */
public class FeedbackDao extends RatingReviewDao {

    public String getReview() {
        return getFeedback();
    }
}
