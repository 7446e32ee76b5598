/*
 * Collects one fight's record as JSON attributes and turns it into a signed, encrypted request
 * message once it has more than one fighter. Each newInstance call replaces the shared instance
 * and seeds it with the channel and game ids read from UserCenterImpl. The chained setters then
 * fill in the rest, and setFighter embeds each FighterImpl's attribute object. It supplies no
 * cache key, so hasCached and updateCache in UserDataBean return false for a fight.
 */
package org.cyritra.bloc.usercenter.pojo;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cyritra.bloc.IFight;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.model.RFightModel;
import org.json.JSONArray;

public class FightImpl extends UserDataBean implements IFight {

    /**
     * Holds the object built by the latest newInstance call; it is null until the first call.
     */
    private static FightImpl instance = null;
    /**
     * Created once by the first constructor and shared by all instances; setSTime and setETime
     * format through it into a 14-digit year-to-second string.
     */
    private static SimpleDateFormat dateFormat = null;

    private FightImpl(Context context) {
        super(context);
        // putAttr limits the channel id to 20 characters, and checks that only in debug builds.
        super.putAttr(RFightModel.R_CHANNEL_ID, UserCenterImpl.getChannelId(), 20);
        super.putAttr(RFightModel.R_GAME_ID, UserCenterImpl.getGameId());

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
    }

    public static synchronized FightImpl getInstance() {
        return instance;
    }

    /**
     * Each call discards the previous fight and its attributes, so a new fight must start here
     * before its setters are used.
     */
    public static synchronized FightImpl newInstance(Context context) {
        instance = new FightImpl(context);
        return instance;
    }

    @Override
    protected String kit_getKey() {
        // A null key turns off caching, so hasChanged always reports a fight as changed.
        return null;
    }

    @Override
    protected String kit_getReqMsg() {
        // Only fights with more than one fighter are reported
        if (m_data.optInt(RFightModel.R_COUNT.getTag(), 0) <= 1) {
            // Only setFighter writes R_COUNT, so a fight whose fighters were never set also gives
            // null here.
            return null;
        }

        return genPostMsg(
                RFightModel.R_GAME_ID, RFightModel.R_CHANNEL_ID,
                RFightModel.R_FIGHT_ID, RFightModel.R_ROOM_ID, RFightModel.R_STIME, RFightModel.R_ETIME,
                RFightModel.R_TYPE, RFightModel.R_MODE, RFightModel.R_SCENE, RFightModel.R_LEVEL,
                RFightModel.R_COUNT, RFightModel.R_WINNER,
                RFightModel.R_FIGHTER);
    }

    @Override
    public IFight setETime(Date time) {
        super.putAttr(RFightModel.R_ETIME, dateFormat.format(time));
        return this;
    }

    @Override
    public IFight setFightId(String fightId) {
        super.putAttr(RFightModel.R_FIGHT_ID, fightId, 45);
        return this;
    }

    @Override
    public IFight setFighter(List fighters) {
        JSONArray fighterList = new JSONArray();

        // Every element must be a FighterImpl; any other type throws ClassCastException at the
        // cast.
        for (Object fighter : fighters) {
            fighterList.put(((FighterImpl) fighter).m_data);
        }

        // The count is the list size; three fighters store 3, which passes the more-than-one check
        // in kit_getReqMsg.
        super.putAttr(RFightModel.R_COUNT, fighters.size());
        super.putAttr(RFightModel.R_FIGHTER, fighterList.toString());
        return this;
    }

    @Override
    public IFight setLevel(int level) {
        super.putAttr(RFightModel.R_LEVEL, level);
        return this;
    }

    @Override
    public IFight setMode(int mode) {
        super.putAttr(RFightModel.R_MODE, mode);
        return this;
    }

    @Override
    public IFight setRoomId(String roomId) {
        super.putAttr(RFightModel.R_ROOM_ID, roomId, 45);
        return this;
    }

    @Override
    public IFight setSTime(Date time) {
        super.putAttr(RFightModel.R_STIME, dateFormat.format(time));
        return this;
    }

    @Override
    public IFight setScene(int scene) {
        super.putAttr(RFightModel.R_SCENE, scene);
        return this;
    }

    @Override
    public IFight setType(int type) {
        super.putAttr(RFightModel.R_TYPE, type);
        return this;
    }

    @Override
    public IFight setWinner(int winner) {
        super.putAttr(RFightModel.R_WINNER, winner);
        return this;
    }

}
