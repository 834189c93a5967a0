/*
 * Plain data holder for one VK user. Each kind of request fills only some of its fields and leaves
 * the rest at their defaults. The leaderboard fills the ids, the role and server fields, the
 * scores and the gift status. A reward's sender gets the VK id, the game user id, the role name
 * and the serial. It has no equals or hashCode, so list lookups match the same object only.
 */
package com.talnora.invite.vk.entity;

/**
 * One VK user as the invite screens see them: a friend to invite, a leaderboard row, the sender
 * of a reward, or the signed-in user. The VK id is fbid; before an invite is sent it sits in
 * invitecode.
 */
public class FacebookFriend {
    /**
     * Every String field starts as "", so a getter returns null only after a setter has been given
     * null.
     */
    private String fbid = "";
    private String invitecode = "";
    private String name = "";
    private String imageuri = "";
    private boolean invitable;
    /**
     * Flipped by the grid's tap, which keeps the friend's place in the invite list in step with
     * it.
     */
    private boolean selected;
    /**
     * Set from 1 upward by the leaderboard after sorting, so 0 means the leaderboard has not
     * ranked this friend.
     */
    private int rank;
    /**
     * The leaderboard sorts by this, highest first. A missing key is read as 0.
     */
    private int score;
    /**
     * Read from the leaderboard row but not used in the order.
     */
    private int score2;
    private String serverName = "";
    /**
     * Read with optInt, so a row without the key gives 0, the same as the default.
     */
    private int presenterStatus;
    private String rolename = "";
    private String serial = "";
    /**
     * Read from the server's "serverCode" key. For the signed-in user it is sent back under that
     * name.
     */
    private String serverid = "";
    private String roleid = "";
    /**
     * The game account's id, read from the "userid" key. SendGiftCmd sends the recipient's value
     * as friendUserId.
     */
    private String efunuid = "";

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageuri() {
        return imageuri;
    }

    public void setImageuri(String imageuri) {
        this.imageuri = imageuri;
    }

    public void setInvitable(boolean invitable) {
        this.invitable = invitable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 2 means a gift was already sent to this friend.
     */
    public int getPresenterStatus() {
        return presenterStatus;
    }

    public void setPresenterStatus(int presenterStatus) {
        this.presenterStatus = presenterStatus;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getEfunuid() {
        return efunuid;
    }

    public void setEfunuid(String efunuid) {
        this.efunuid = efunuid;
    }

    /**
     * Leaves out the image URI, the scores and the server fields.
     */
    @Override
    public String toString() {
        return "[FacebookFriend] fbid: " + fbid + ", invitecode: " + invitecode + ", name: " + name
                + ", invitable: " + invitable + ", selected: " + selected + ", rank: " + rank
                + ", rolename: " + rolename + ", efunuid: " + efunuid;
    }
}
