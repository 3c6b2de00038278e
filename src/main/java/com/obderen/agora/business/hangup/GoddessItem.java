package com.obderen.agora.business.hangup;

/** A goddess recommended after a call: name, profession, picture, and the user the tap opens. */
public class GoddessItem {

    private String id;
    private String name;
    private String profession;
    private String user_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfession() {
        return profession;
    }

    /** The user id handed to the route that opens the goddess. */
    public String token() {
        return user_id;
    }
}
