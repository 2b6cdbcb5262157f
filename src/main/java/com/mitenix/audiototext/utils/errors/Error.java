/*
 * Holds one error's message, the exception that caused it and optional extra details as plain
 * mutable fields, set through constructors or setters and returned unchanged by the getters.
 */
package com.mitenix.audiototext.utils.errors;

/**
 * An error shown to the user: its text, the exception behind it and extra details for a report.
 */
public class Error {
    private String errorText;
    private Exception exception;
    private String additionalInfo;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Error() {
    }

    /**
     * The additional details stay null with this constructor.
     */
    public Error(String errorText, Exception exception) {
        this.errorText = errorText;
        this.exception = exception;
    }

    public Error(String errorText, Exception exception, String additionalInfo) {
        // Delegates to the two-argument constructor so the text and exception are assigned in one
        // place before the extra details.
        this(errorText, exception);
        this.additionalInfo = additionalInfo;
    }

    public String getErrorText() {
        return errorText;
    }

    public Exception getException() {
        return exception;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
