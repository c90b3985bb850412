package com.alrorio.sentry.Model;

/**
 * file is the absolute URL of the generated spreadsheet.
 */
public class ExcelDownloadResponse {
    private String file;

    public String getFile() {
        return file;
    }
}
