package com.belvarel.medical.models;

/**
 * A personal message from the server (user/{token}/messages); lab results come with a type that
 * names their sender, Sequenom.
 */
public class Message {
    private String id;
    private String type;
    private String header;
    private String content;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public boolean isFromSequenon() {
        return type != null && type.toLowerCase().contains("sequenom");
    }
}
