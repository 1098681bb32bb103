package com.evlavan.evlavan.dao;

/**
 * A dashboard or Other-DG tile, built from resources: an id and a title, as a category.
 */
public class GrievanceDao extends RpslCategoryBean {
}
