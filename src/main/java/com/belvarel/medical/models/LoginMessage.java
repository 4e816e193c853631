package com.belvarel.medical.models;

/**
 * Reply of the sign-up, confirmation e-mail and login calls: a status code, a message for the
 * user and, once signed in, the user's profile (with its access token).
 */
public class LoginMessage {
    private int status;
    private String message;
    private UserProfile user;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserProfile getUser() {
        return user;
    }
}
