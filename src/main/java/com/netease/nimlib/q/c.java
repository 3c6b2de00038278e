package com.netease.nimlib.q;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.teamdb.TeamRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a team that the server sends as JSON (team notifications, team invites) into a team row. */
public final class c {

    private c() {
    }

    /** The team of the JSON text, or null when the text holds no team id. */
    public static TeamRecord a(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        TeamRecord team = new TeamRecord();
        team.setId(o.optString(StringResolver.resolve(""), null));
        if (TextUtils.isEmpty(team.getId())) {
            return null;
        }
        team.setName(o.optString(StringResolver.resolve(""), null));
        team.setCreator(o.optString(StringResolver.resolve(""), null));
        team.setType(o.optInt(StringResolver.resolve("")));
        team.setLevel(o.optInt(StringResolver.resolve("")));
        team.setValidFlag(o.optInt(StringResolver.resolve("")));
        team.setMemberCount(o.optInt(StringResolver.resolve("")));
        team.setMemberUpdateTime(o.optLong(StringResolver.resolve("")));
        team.setIntroduce(o.optString(StringResolver.resolve(""), null));
        team.setAnnouncement(o.optString(StringResolver.resolve(""), null));
        team.setConfig(o.optString(StringResolver.resolve(""), null));
        team.setBits(o.optLong(StringResolver.resolve("")));
        team.setExtension(o.optString(StringResolver.resolve(""), null));
        team.setCreateTime(o.optLong(StringResolver.resolve("")));
        team.setVerifyType(o.optInt(StringResolver.resolve("")));
        team.setExtServer(o.optString(StringResolver.resolve(""), null));
        team.setInfoUpdateTime(o.optLong(StringResolver.resolve("")));
        team.setIcon(o.optString(StringResolver.resolve(""), null));
        team.setTeamBeInviteMode(o.optInt(StringResolver.resolve("")));
        team.setTeamInviteMode(o.optInt(StringResolver.resolve("")));
        team.setTeamUpdateMode(o.optInt(StringResolver.resolve("")));
        team.setTeamExtensionUpdateMode(o.optInt(StringResolver.resolve("")));
        team.setMuteMode(o.optInt(StringResolver.resolve("")));
        return team;
    }
}
