package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's download failure reason.
 */
public class PolyvDownloaderErrorReason {
    public enum ErrorType {
        VID_IS_NULL, RUNTIME_EXCEPTION, NOT_PERMISSION, VIDEO_STATUS_ERROR, M3U8_NOT_DATA, QUESTION_NOT_DATA,
        MULTIMEDIA_LIST_EMPTY, CAN_NOT_MKDIR, DOWNLOAD_TS_ERROR, MULTIMEDIA_EMPTY, NOT_CREATE_DIR
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
