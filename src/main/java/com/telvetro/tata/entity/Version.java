/*
 * Read-only pair of a version string and its content text; no version comparison is done here.
 */
package com.telvetro.tata.entity;

public class Version {

    private String version;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
