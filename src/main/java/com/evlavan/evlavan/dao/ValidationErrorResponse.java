/*
 * Wraps the object found under the JSON key "text" and exposes it as a ValidationErrorMessage;
 * when the body has no "text" key, the getter returns null.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class ValidationErrorResponse {

    @SerializedName("text")
    private ValidationErrorMessage validationErrorMessage;

    public ValidationErrorMessage getValidationErrorMessage() {
        return validationErrorMessage;
    }

    public void setValidationErrorMessage(ValidationErrorMessage validationErrorMessage) {
        this.validationErrorMessage = validationErrorMessage;
    }
}
