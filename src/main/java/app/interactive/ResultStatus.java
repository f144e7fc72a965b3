package app.interactive;

/**
 * Names three request outcomes: success, failure and error.
 */
public enum ResultStatus {
    SUCCESS,
    FAILED,
    ERROR
}
